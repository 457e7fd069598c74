/*
 * Stand-in for the Meizu game SDK (com.meizu.gamesdk): sign-in, pay, exit and sign-out. The account
 * is computed from the app id and a counter (or the sign-in cancelled when a test asks); a payment
 * answers cancelled unless a test set it to pay; exit answers quit; answers arrive on the main
 * looper.
 * Written from what MeizuGame calls; not the store's SDK.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MzGameCenterPlatform {
	private static final int SUCCESS = 0;
	private static final int FAILED = 1;
	private static final int CANCEL = 2;
	private static final int EXIT = 1;

	private static String appId;
	private static int accounts;
	private static int logins;
	private static MzAccountInfo account;
	private static boolean cancelLogin;
	private static int payAnswer = CANCEL;

	/** Only tests call this: whether the player cancels the next sign-ins. */
	public static void setCancelLogin(boolean cancel) {
		cancelLogin = cancel;
	}

	/** Only tests call this: the code the next payments answer (cancelled unless set; 0 pays). */
	public static void setPayAnswer(int code) {
		payAnswer = code;
	}

	public static void init(Context context, String appId, String appKey) {
		MzGameCenterPlatform.appId = appId;
	}

	/** Fails before init with an app id. */
	public static void login(Activity activity, final MzLoginListener listener) {
		int code = SUCCESS;
		if (appId == null || appId.length() == 0) {
			code = FAILED;
		} else if (cancelLogin) {
			code = CANCEL;
		} else {
			String uid = account == null ? String.valueOf(Math.abs((appId + ":" + (++accounts)).hashCode())) : account.getUid();
			String name = account == null ? "mz" + accounts : account.getName();
			account = new MzAccountInfo(uid, name, md5(uid + ":" + (++logins)));
		}
		final int answer = code;
		final MzAccountInfo info = code == SUCCESS ? account : null;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onLoginResult(answer, info, answer == SUCCESS ? "" : answer == CANCEL ? "cancel" : "not initialised");
			}
		});
	}

	/** Fails a purchase of another app or player, or one without order id or sign. */
	public static void payOnline(Activity activity, final Bundle buyInfo, final MzPayListener listener) {
		int code = payAnswer;
		if (account == null || !appId.equals(buyInfo.getString("app_id"))
				|| !account.getUid().equals(buyInfo.getString("uid")) || isEmpty(buyInfo.getString("cp_order_id"))
				|| isEmpty(buyInfo.getString("sign"))) {
			code = FAILED;
		}
		final int answer = code;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(answer, buyInfo, answer == SUCCESS ? "" : answer == CANCEL ? "cancel" : "failed");
			}
		});
	}

	public static void exitSDK(Activity activity, final MzExitListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.callback(EXIT, "exit");
			}
		});
	}

	/** Signs the player out; the next sign-in makes a new account. */
	public static void logout(Context context, MzLoginListener listener) {
		account = null;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
