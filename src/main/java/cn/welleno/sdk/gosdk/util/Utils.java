/*
 * Shared helpers for the SDK: logging gated by the SDK debug flag, toasts, blank-string checks,
 * MD5 hex, manifest meta-data, screen info and device identifiers. The device getters read the
 * application context from GoGameBaseApplication and return "" when it or the service is missing,
 * or when a permission is denied.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.api.GoGameBaseApplication;
import cn.welleno.api.GoGameSDK;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SDK 通用工具：日志、提示、MD5、设备信息
 */
public class Utils {
	/**
	 * DEBUG and ERROE are the only levels showLog distinguishes. Any value other than ERROE is
	 * treated as a debug message.
	 */
	public static final int DEBUG = 1;
	public static final int ERROE = 2;
	private static final String TAG = "GoGameSDK";

	/**
	 * 错误日志总是输出；调试日志只在 GoGameSDK.isDebugLog() 时输出
	 */
	public static void showLog(int level, String tag, String msg) {
		// ERROE messages are logged even when the debug flag is off.
		if (level == ERROE) {
			Log.e(tag, msg);
		} else if (GoGameSDK.isDebugLog()) {
			Log.d(tag, msg);
		}
	}

	/**
	 * 含账号、签名等私密数据的日志，只在调试时输出
	 */
	public static void showPriLog(int level, String tag, String msg) {
		// The flag is checked here as well as in showLog, so private messages are dropped even at
		// the ERROE level when debug logging is off.
		if (GoGameSDK.isDebugLog()) {
			showLog(level, tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		// A null tag falls back to the SDK tag.
		showLog(DEBUG, tag == null ? TAG : tag, msg);
	}

	public static void showMsg(Context context, String msg) {
		if (context == null) {
			// Without a context there is nowhere to show a toast, so the message goes to the error
			// log instead.
			showLog(ERROE, TAG, msg);
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isEmpty(String str) {
		// Whitespace-only text counts as empty. For example, "  " becomes "" after trim, which has
		// length 0.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 小写十六进制的 MD5
	 */
	public static String getMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff makes a negative byte unsigned before formatting. The byte -1
				// becomes 255 and prints as "ff", and 10 prints as "0a", so the result is always
				// 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 读取主配置文件 application 下的 meta-data；没有时返回 ""
	 */
	public static String getChannelCode(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Meta-data values can be numbers or booleans, and String.valueOf turns any of them
			// into text. A missing key or bundle falls through to "".
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			showLog(ERROE, TAG, "getChannelCode fail: " + e.getMessage());
		}
		return "";
	}

	public static boolean isLand(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * 屏幕分辨率，宽:高
	 */
	public static String getPhoneScreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width comes first, for the current orientation. A portrait 1080 by 1920 screen gives
		// "1080:1920".
		return dm.widthPixels + ":" + dm.heightPixels;
	}

	/**
	 * 设备唯一码：ANDROID_ID 的 MD5
	 */
	public static String getPhoneCode() {
		// Reads through the application instance, so it can be called without a context. Before
		// the application is set, the MD5 of "" is returned.
		Context context = GoGameBaseApplication.getsInstance();
		String androidId = context == null ? null
				: Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return getMD5(androidId == null ? "" : androidId);
	}

	public static String getIMEI() {
		TelephonyManager tm = getTelephonyManager();
		try {
			// getDeviceId throws SecurityException when the phone-state permission is not granted,
			// and that case returns "".
			return tm == null || tm.getDeviceId() == null ? "" : tm.getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getIMSI() {
		TelephonyManager tm = getTelephonyManager();
		try {
			return tm == null || tm.getSubscriberId() == null ? "" : tm.getSubscriberId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getICCIC() {
		TelephonyManager tm = getTelephonyManager();
		try {
			return tm == null || tm.getSimSerialNumber() == null ? "" : tm.getSimSerialNumber();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getMacAddr() {
		// Returns "" until the application instance is available.
		Context context = GoGameBaseApplication.getsInstance();
		if (context == null) {
			return "";
		}
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String mac = wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}

	/**
	 * Shared by the three telephony getters. It gives null when there is no application instance,
	 * and each getter then returns "".
	 */
	private static TelephonyManager getTelephonyManager() {
		Context context = GoGameBaseApplication.getsInstance();
		return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
