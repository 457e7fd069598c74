/*
 * Stand-in for the Samsung game SDK (com.samsung): sign-in and pay. The account is computed from
 * the app id and a counter; a payment answers failed unless a test set it to pay; answers arrive on
 * the main looper.
 * Written from what SamsungGame calls; not the store's SDK.
 */
package com.samsung.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class IAppPay {
	private static final int PAID = 0;
	private static final int FAILED = 3;

	private static String appId;
	private static int accounts;
	private static String userId;
	private static int payAnswer = FAILED;

	/** Only tests call this: the code the next payments answer (failed unless set; 0 pays). */
	public static void setPayAnswer(int code) {
		payAnswer = code;
	}

	public static void init(Activity activity, int screenType, String appId, String acid) {
		IAppPay.appId = appId;
	}

	/**
	 * Answers the signed account (the same for this player until it changes) with its user id and
	 * name; fails before init or for another app's parameters.
	 */
	public static void startLogin(Activity activity, String loginParams, final ILoginResultCallback callback) {
		if (appId == null || loginParams == null || !loginParams.startsWith("appid=" + appId + "&")) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onFaild("1", "not initialised for this app");
				}
			});
			return;
		}
		if (userId == null) {
			userId = String.valueOf(Math.abs((appId + ":" + (++accounts)).hashCode()));
		}
		final Map<String, String> maps = new HashMap<String, String>();
		maps.put("userid", userId);
		maps.put("username", "samsung" + accounts);
		String params = "appid=" + appId + "&userid=" + userId;
		final String signValue = params + "&sign=" + IAppPayOrderUtils.md5(params);
		post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(signValue, maps);
			}
		});
	}

	/** Fails without a signed-in player, or for an order of another app or without order id. */
	public static void startPay(Activity activity, String loginParams, String payParams,
			final IPayResultCallback callback) {
		int code = payAnswer;
		String signValue = "";
		try {
			JSONObject order = new JSONObject(new JSONObject(payParams).getString("transdata"));
			if (userId == null || loginParams == null || !order.optString("appid").equals(appId)
					|| order.optString("cporderid").length() == 0) {
				code = FAILED;
			}
			signValue = IAppPayOrderUtils.md5(order.toString() + code);
		} catch (JSONException e) {
			code = FAILED;
		}
		final int answer = code;
		final String sign = signValue;
		post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResult(answer, sign, answer == PAID ? "paid" : "not paid");
			}
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
