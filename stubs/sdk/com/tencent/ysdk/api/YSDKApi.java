/*
 * Stand-in for Tencent YSDK's entry point (YSDKApi): QQ/WeChat login and Midas pay, written from its
 * callers; not YSDK's code. A login succeeds with an account computed from the game's package, the
 * platform and a counter (or is cancelled when a test asked for it); it is remembered until logout.
 * Pay answers "cancelled" (payState 1) unless a test called setPaying(true); without a login it
 * answers flag 3100, with bad parameters flag 4002. Answers reach the listeners on the main looper.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class YSDKApi {
	private static Activity activity;
	private static UserListener userListener;
	private static BuglyListener buglyListener;
	/** the current login, null when logged out */
	private static UserLoginRet record;
	private static int counter;
	private static boolean userCancels;
	private static boolean paying;
	private static String lastPay;

	/** Tests only: the user cancels the next logins. */
	public static void setUserCancels(boolean cancels) {
		userCancels = cancels;
	}

	/** Tests only: the user completes the next payments. */
	public static void setPaying(boolean pays) {
		paying = pays;
	}

	/** Tests only: the last pay request, "call zone=.. save=.. ext=..", or null. */
	public static String lastPay() {
		return lastPay;
	}

	public static void onCreate(Activity activity) {
		YSDKApi.activity = activity;
	}

	/** A launch from QQ or WeChat would carry a wake-up; there are none here. */
	public static void handleIntent(Intent intent) {
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	/**
	 * Real YSDK hands this login to the QQ or WeChat app for the player to approve, and it answers
	 * only after the player comes back. This stub opens no app: it settles success or the cancel
	 * flag at once and posts the answer to the next main-looper turn.
	 */
	public static void login(ePlatform platform) {
		final UserLoginRet ret = new UserLoginRet();
		ret.platform = platform.ordinal() + 1;
		if (userCancels) {
			ret.flag = platform == ePlatform.QQ ? 1001 : 2002;
			ret.msg = "user cancelled";
		} else {
			counter++;
			String app = activity == null ? "" : activity.getPackageName();
			ret.open_id = md5(app + ":" + platform + ":" + counter).toUpperCase();
			ret.accessToken = md5(ret.open_id + ":token:" + counter);
			record = ret;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (userListener != null) {
					userListener.OnLoginNotify(ret);
				}
			}
		});
	}

	/** Fills ret with the current login; returns its platform, 0 when logged out. */
	public static int getLoginRecord(UserLoginRet ret) {
		UserLoginRet current = record;
		ret.flag = current == null ? 3100 : 0;
		ret.platform = current == null ? 0 : current.platform;
		ret.open_id = current == null ? "" : current.open_id;
		ret.accessToken = current == null ? "" : current.accessToken;
		return ret.platform;
	}

	public static void logout() {
		record = null;
	}

	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ysdkExt, PayListener listener) {
		int save = 0;
		try {
			save = Integer.parseInt(saveValue);
		} catch (NumberFormatException e) {
		}
		pay("recharge", zoneId, save, appResData, ysdkExt, listener);
	}

	public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey,
			byte[] appResData, String midasExt, String ysdkExt, PayListener listener) {
		boolean good = item != null && item.id != null && item.id.length() > 0 && appKey != null
				&& appKey.length() > 0;
		pay("buyGoods", zoneId, good ? item.price * item.num : 0, appResData, ysdkExt, listener);
	}

	private static void pay(String call, String zoneId, int save, byte[] appResData, String ysdkExt,
			final PayListener listener) {
		lastPay = call + " zone=" + zoneId + " save=" + save + " ext=" + ysdkExt;
		final PayRet ret = new PayRet();
		if (record == null) {
			ret.ret = 1;
			ret.flag = 3100;
			ret.msg = "not logged in";
		} else if (zoneId == null || zoneId.length() == 0 || save <= 0 || appResData == null
				|| appResData.length == 0) {
			ret.ret = 1;
			ret.flag = 4002;
			ret.msg = "bad parameters";
		} else {
			ret.payState = paying ? 0 : 1;
			ret.realSaveNum = paying ? save : 0;
			ret.extendInfo = ysdkExt;
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.OnPayNotify(ret);
			}
		});
	}

	/** Lifecycle calls: nothing of the stand-in depends on them. */
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
