/*
 * Stand-in for the Leyou (moge) game SDK: told when the player logs out in the SDK's own screens.
 */
package com.moge.sdk.listener;

public interface OnUserLogoutListener {
	void onLogoutSuccess(int resultCode, String message);

	void onLogoutFailure(int errorcode, String message);
}
