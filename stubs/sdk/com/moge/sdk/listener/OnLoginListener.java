/*
 * Stand-in for the Leyou (moge) game SDK: the answer of MGSDKManager.login.
 */
package com.moge.sdk.listener;

public interface OnLoginListener {
	void onLoginSuccess(LoginResult loginResult);

	void onLoginFailure(int code, String message);
}
