// Stand-in for the x7 store SDK's platform: init with the game's app key, store sign-in (an account
// made from the app key and a counter), the player's logout in x7's screens (logoutInUserCenter), pay
// (unpaid unless a test set it to pay) and the exit dialog (answers quit). Answers arrive on the main
// looper.
package com.smwl.smsdk.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.smwl.smsdk.abstrat.SMInitListener;
import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.abstrat.SMLoginOutListener;
import com.smwl.smsdk.abstrat.SMPayListener;
import com.smwl.smsdk.bean.PayInfo;
import com.smwl.smsdk.bean.SMUserInfo;

public class SMPlatformManager {
	private static final SMPlatformManager instance = new SMPlatformManager();
	private static boolean payNext;
	private static boolean cancelNext;
	private static int counter;

	private String appKey;
	private SMUserInfo user;
	private SMLoginListener userListener;

	public static SMPlatformManager getInstance() {
		return instance;
	}

	/** Tests only: the next pay is paid. */
	public static void setPaid(boolean paid) {
		payNext = paid;
	}

	/** Tests only: the user cancels the next sign-in or pay. */
	public static void setCancel(boolean cancel) {
		cancelNext = cancel;
	}

	public void init(Activity activity, final String appkey, final SMInitListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				if (appkey == null || appkey.length() == 0) {
					listener.onFail("appkey is empty");
				} else {
					appKey = appkey;
					listener.onSuccess();
				}
			}
		});
	}

	public void login(Activity activity, final SMLoginListener listener) {
		final boolean cancel = takeCancel();
		post(new Runnable() {
			@Override
			public void run() {
				if (appKey == null) {
					listener.onLoginFailed("not init");
				} else if (cancel) {
					listener.onLoginCancell("用户取消登录");
				} else {
					counter++;
					user = new SMUserInfo(Integer.toHexString((appKey + ":" + counter).hashCode()));
					userListener = listener;
					listener.onLoginSuccess(user);
				}
			}
		});
	}

	/** Tests only: the player logs out in x7's own screens; the last sign-in's listener hears it. */
	public static void logoutInUserCenter() {
		if (instance.user == null) {
			return;
		}
		instance.user = null;
		post(new Runnable() {
			@Override
			public void run() {
				instance.userListener.onLogoutSuccess();
			}
		});
	}

	public void Pay(Activity activity, final PayInfo payInfo, final SMPayListener listener) {
		final boolean paid = payNext;
		final boolean cancel = takeCancel();
		payNext = false;
		post(new Runnable() {
			@Override
			public void run() {
				if (user == null) {
					listener.onPayFailed("not login");
				} else if (isEmpty(payInfo.getGame_orderid()) || isEmpty(payInfo.getGame_sign())) {
					listener.onPayFailed("order id or sign is empty");
				} else if (cancel) {
					listener.onPayCancell(payInfo.getGame_orderid());
				} else if (paid) {
					listener.onPaySuccess(payInfo.getGame_orderid());
				} else {
					listener.onPayFailed("unpaid " + payInfo.getGame_orderid());
				}
			}
		});
	}

	public void exitApp(final SMLoginOutListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				user = null;
				listener.loginOutSuccess();
			}
		});
	}

	private static boolean takeCancel() {
		boolean cancel = cancelNext;
		cancelNext = false;
		return cancel;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
