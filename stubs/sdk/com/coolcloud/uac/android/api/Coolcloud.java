/*
 * Stand-in for the Coolcloud account SDK (com.coolcloud.uac.android.api): sign-in, sign-in with
 * another account, sign-out and the game assistant. The account and its auth code are computed from
 * the app id and a counter (or the sign-in cancelled or failed when a test asks); answers arrive
 * through the Handler the game passed.
 * Written from what CoolpadGame calls; not the store's SDK.
 */
package com.coolcloud.uac.android.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.coolcloud.uac.android.gameassistplug.GameAssistApi;
import com.coolcloud.uac.android.gameassistplug.GameAssistConfig;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Coolcloud {
	private static int accounts;
	private static boolean cancelLogin;
	private static boolean networkDown;
	private final String appId;
	private String account;

	private Coolcloud(String appId) {
		this.appId = appId;
	}

	/** Only tests call this: whether the player cancels the next sign-ins. */
	public static void setCancelLogin(boolean cancel) {
		cancelLogin = cancel;
	}

	/** Only tests call this: whether the next sign-ins fail as with no network. */
	public static void setNetworkDown(boolean down) {
		networkDown = down;
	}

	public static Coolcloud get(Context context, String appId) {
		return new Coolcloud(appId);
	}

	/** Signs in the current account, or a new one when none is signed in. */
	public void login(Activity activity, Bundle input, Handler handler, OnResultListener listener) {
		signIn(false, input, handler, listener);
	}

	/** Signs in another account. */
	public void loginNew(Activity activity, Bundle input, Handler handler, OnResultListener listener) {
		signIn(true, input, handler, listener);
	}

	public void logout(Context context) {
		account = null;
	}

	public GameAssistApi getGameAssistApi(Activity activity, GameAssistConfig config) {
		return new GameAssistApi();
	}

	/** Answers the auth code ("code") for a code request; errors for another response type or no network. */
	private void signIn(boolean another, Bundle input, Handler handler, final OnResultListener listener) {
		Runnable answer;
		if (networkDown || !"code".equals(input.getString("responseType"))) {
			final ErrInfo err = networkDown ? new ErrInfo(-1, "network error")
					: new ErrInfo(1, "unsupported responseType");
			answer = new Runnable() {
				@Override
				public void run() {
					listener.onError(err);
				}
			};
		} else if (cancelLogin) {
			answer = new Runnable() {
				@Override
				public void run() {
					listener.onCancel();
				}
			};
		} else {
			if (account == null || another) {
				account = appId + ":" + (++accounts);
			}
			final Bundle result = new Bundle();
			result.putString("code", md5(account));
			answer = new Runnable() {
				@Override
				public void run() {
					listener.onResult(result);
				}
			};
		}
		handler.post(answer);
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
