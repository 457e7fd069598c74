/*
 * Stand-in for the Leyou (moge) game SDK's MGSDKManager, written from its caller. Answers are given
 * at once to the listener passed in. Login needs init and answers an account made from the app's
 * package and a login counter, or a failure when a test called cancelNextLogin(); pay needs a
 * login and a positive amount and answers failure (cancelled, unpaid) unless a test called
 * setPaid(true); exit answers success (quit) and ends the login. The player's switch and logout in
 * the SDK's own screens reach the listeners set for them.
 */
package com.moge.sdk;

import android.content.Context;
import android.util.Log;

import com.moge.sdk.listener.LoginResult;
import com.moge.sdk.listener.OnExitListener;
import com.moge.sdk.listener.OnLoginListener;
import com.moge.sdk.listener.OnPaymentListener;
import com.moge.sdk.listener.OnSwitchAccountListener;
import com.moge.sdk.listener.OnUserLogoutListener;
import com.moge.sdk.listener.PaymentResult;

public class MGSDKManager {
	private static final String TAG = "MGSDKManager";
	private static final int ERROR_NOT_INIT = -1, ERROR_NOT_LOGIN = -2, ERROR_AMOUNT = -3, PAY_CANCEL = -4, LOGOUT_DONE = 0,
			LOGIN_CANCEL = -5;
	private static MGSDKManager instance;
	private static boolean paid;
	private static boolean cancelLogin;

	private String appPackage;
	private boolean resumed;
	private int logins;
	private LoginResult user;
	private OnUserLogoutListener logoutListener;
	private OnSwitchAccountListener switchListener;

	public static synchronized MGSDKManager getInstance(Context context) {
		if (instance == null) {
			instance = new MGSDKManager();
		}
		return instance;
	}

	/** Tests only: whether the following pays are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Tests only: the user cancels the next login. */
	public static void cancelNextLogin() {
		cancelLogin = true;
	}

	public void init(Context context) {
		appPackage = context.getPackageName();
	}

	public void onCreate() {
		Log.i(TAG, "onCreate " + appPackage);
	}

	public void setUserLogoutListener(OnUserLogoutListener listener) {
		logoutListener = listener;
	}

	public void setSwitchAccountListener(OnSwitchAccountListener listener) {
		switchListener = listener;
	}

	public void login(Context context, boolean autoLogin, OnLoginListener listener) {
		if (appPackage == null) {
			listener.onLoginFailure(ERROR_NOT_INIT, "sdk not init");
			return;
		}
		if (cancelLogin) {
			cancelLogin = false;
			listener.onLoginFailure(LOGIN_CANCEL, "login cancelled");
			return;
		}
		listener.onLoginSuccess(signIn());
	}

	private LoginResult signIn() {
		logins++;
		user = new LoginResult();
		user.username = "mg" + Integer.toHexString(appPackage.hashCode()) + "_" + logins;
		user.memkey = Integer.toHexString((user.username + System.nanoTime()).hashCode());
		return user;
	}

	/** Tests only: the player switches to another account in the SDK's own screens. */
	public static void switchAccountInUserCenter() {
		instance.switchListener.onSuccess(instance.signIn());
	}

	/** Tests only: the player logs out in the SDK's own screens. */
	public static void logoutInUserCenter() {
		instance.user = null;
		instance.logoutListener.onLogoutSuccess(LOGOUT_DONE, "logout success");
	}

	public void pay(Context context, String roleId, String roleName, String serverId, String money, String count,
			String productName, String productDesc, String transNo, OnPaymentListener listener) {
		if (user == null) {
			listener.onPayFailure(ERROR_NOT_LOGIN, "not logged in", transNo);
			return;
		}
		double amount;
		try {
			amount = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			listener.onPayFailure(ERROR_AMOUNT, "bad amount " + money, transNo);
		} else if (paid) {
			listener.onPaySuccess(new PaymentResult());
		} else {
			listener.onPayFailure(PAY_CANCEL, "pay cancelled", transNo);
		}
	}

	public void exit(Context context, OnExitListener listener) {
		user = null;
		listener.onSuccess();
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy, resumed=" + resumed);
	}
}
