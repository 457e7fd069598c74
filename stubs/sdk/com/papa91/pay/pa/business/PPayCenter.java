/*
 * Stand-in for the Papa (papa91) game SDK's PPayCenter, written from its caller. Answers go at once
 * to the callback passed in. Login needs init and signs in an open uid and token made from the app's
 * package and a login counter; pay checks its arguments (10xx codes) and answers 5002 (cancelled,
 * unpaid) unless a test called setPaid(true); loginOut logs out the signed-in open uid.
 */
package com.papa91.pay.pa.business;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.papa91.pay.callback.PPLoginCallBack;
import com.papa91.pay.callback.PPayCallback;
import com.papa91.pay.callback.PpaLogoutCallback;
import com.papa91.pay.pa.dto.LogoutResult;

public class PPayCenter {
	private static final String TAG = "PPayCenter";
	private static String appPackage;
	private static boolean paid;
	private static int logins;
	private static int openUid;
	private static boolean loginFinished;

	/** Tests only: whether the following pays are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity activity) {
		appPackage = activity.getPackageName();
	}

	public static void login(Context context, PPLoginCallBack callBack) {
		if (appPackage == null) {
			callBack.onLoginFinish(new LoginResult(8888, 0, null, "not init"));
			return;
		}
		logins++;
		openUid = 910000 + logins;
		loginFinished = false;
		String token = Integer.toHexString((appPackage + openUid + System.nanoTime()).hashCode());
		callBack.onLoginFinish(new LoginResult(1001, openUid, token, "ok"));
	}

	public static void loginFinish(Context context) {
		loginFinished = openUid != 0;
	}

	public static void pay(PaayArg arg, PPayCallback callback) {
		callback.onPayFinished(check(arg));
	}

	private static int check(PaayArg arg) {
		if (isEmpty(arg.NOTIFY_URI)) {
			return 1008;
		}
		double money;
		try {
			money = Double.parseDouble(arg.MONEY_AMOUNT);
		} catch (RuntimeException e) {
			money = 0;
		}
		if (money <= 0) {
			return 1002;
		}
		if (isEmpty(arg.APP_ORDER_ID)) {
			return 1005;
		}
		if (arg.PA_OPEN_UID == 0 || arg.PA_OPEN_UID != openUid || !loginFinished) {
			return 1009;
		}
		if (isEmpty(arg.PRODUCT_NAME)) {
			return 1011;
		}
		Log.i(TAG, "pay " + arg.MONEY_AMOUNT + " for order " + arg.APP_ORDER_ID);
		return paid ? 5000 : 5002;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static void loginOut(Activity activity, int uid, PpaLogoutCallback callback) {
		if (uid == 0 || uid != openUid) {
			callback.onLoginOut(new LogoutResult(1002));
			return;
		}
		openUid = 0;
		loginFinished = false;
		callback.onLoginOut(new LogoutResult(1001));
	}

	public static void createRole(String roleName, int district, int serverId) {
		Log.i(TAG, "createRole " + roleName + " on " + district + "/" + serverId);
	}

	public static void enterGame(String roleName, int district, int serverId) {
		Log.i(TAG, "enterGame " + roleName + " on " + district + "/" + serverId);
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void destroy() {
		appPackage = null;
	}
}
