/*
 * Stand-in for Anzhi's game SDK (AnzhiSDK), written from its caller: answers go to the GameCallBack
 * given to init, on the main looper. Init answers 3; login answers 0 with code 200 and a cptoken made
 * from the app key and a login counter; pay checks the sign (MD5 of the app secret), decrypts the
 * Triple-DES order and answers 2 with payStatus 0 (unpaid) unless a test called setPaid(true);
 * exitGame answers 4 and leaves ending the process to the game (killSelf false). The player's switch
 * in the float window answers 1 with the new account.
 */
package com.anzhi.sdk.middle.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.anzhi.sdk.middle.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class AnzhiSDK {
	private static final String TAG = "AnzhiSDK";
	private static final int LOGIN = 0, SWITCH = 1, PAY = 2, INIT = 3, LOGOUT = 4;
	private static AnzhiSDK instance;
	private static boolean paid;

	private GameCallBack callBack;
	private String appKey;
	private String appSecret;
	private int logins;
	private int orders;
	private String cptoken;
	private boolean popShown;

	public static synchronized AnzhiSDK getInstance() {
		if (instance == null) {
			instance = new AnzhiSDK();
		}
		return instance;
	}

	/** Tests only: whether the following pays are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void init(Activity activity, String appKey, String appSecret, GameCallBack callBack) {
		if (appKey == null || appKey.length() == 0 || appSecret == null || appSecret.length() == 0) {
			Log.e(TAG, "init: appKey and appSecret are required");
			return;
		}
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.callBack = callBack;
		answer(INIT, "{}");
	}

	public void login(Activity activity) {
		if (callBack == null) {
			Log.e(TAG, "login before init");
			return;
		}
		answer(LOGIN, signIn());
	}

	private String signIn() {
		logins++;
		cptoken = MD5.encodeToString(appKey + ":" + logins + ":" + System.nanoTime());
		return "{\"code\":200,\"cptoken\":\"" + cptoken + "\"}";
	}

	/** Tests only: the player switches to another account in the float window (shown after init). */
	public static void switchAccountInFloatWindow() {
		if (instance.popShown) {
			instance.answer(SWITCH, instance.signIn());
		}
	}

	public void pay(String data, String sign) {
		JSONObject result = new JSONObject();
		try {
			result.put("payStatus", 0);
			if (callBack == null || cptoken == null || !MD5.encodeToString(appSecret).equals(sign)) {
				Log.e(TAG, "pay refused: not logged in or wrong sign");
			} else {
				JSONObject order = new JSONObject(decrypt(data));
				result.put("orderId", "AZ" + (++orders)).put("cpOrderId", order.getString("cpOrderId"))
						.put("cpCustomInfo", order.optString("cpCustomInfo")).put("amount", order.getInt("amount"))
						.put("payStatus", paid ? 1 : 0);
			}
		} catch (Exception e) {
			Log.e(TAG, "pay refused: bad order data " + e);
		}
		if (callBack != null) {
			answer(PAY, result.toString());
		}
	}

	private String decrypt(String data) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		byte[] key = Arrays.copyOf(appSecret.getBytes(StandardCharsets.UTF_8), 24);
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
		return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}

	public void exitGame(Activity activity) {
		cptoken = null;
		if (callBack != null) {
			answer(LOGOUT, "{\"killSelf\":false}");
		}
	}

	public void subGameInfo(String gameInfo) {
		try {
			JSONObject role = new JSONObject(gameInfo);
			Log.i(TAG, "game info of role " + role.optString("roleId") + " in area " + role.optString("gameAreaId"));
		} catch (JSONException e) {
			Log.e(TAG, "subGameInfo: not json");
		}
	}

	public void addPop(Activity activity) {
		popShown = true;
	}

	public void setPopVisible(Activity activity, boolean visible) {
		popShown = visible;
	}

	public void closeSDKActivity() {
		popShown = false;
	}

	public void onStartInvoked() {
	}

	public void onStopInvoked() {
	}

	public void onResumeInvoked() {
	}

	public void onPauseInvoked() {
	}

	public void onDestoryInvoked() {
		popShown = false;
	}

	public void onNewIntentInvoked(Intent intent) {
		Log.i(TAG, "new intent " + intent);
	}

	private void answer(final int code, final String data) {
		final GameCallBack target = callBack;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.callBack(code, data);
			}
		});
	}
}
