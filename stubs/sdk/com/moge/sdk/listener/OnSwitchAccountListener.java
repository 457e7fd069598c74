/*
 * Stand-in for the Leyou (moge) game SDK: told when the player switches account in the SDK's own screens.
 */
package com.moge.sdk.listener;

public interface OnSwitchAccountListener {
	void onSuccess(LoginResult loginResult);

	void onFailure(int errorcode, String message);

	void onCancel();
}
