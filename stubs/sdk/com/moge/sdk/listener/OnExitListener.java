/*
 * Stand-in for the Leyou (moge) game SDK: the answer of MGSDKManager.exit.
 */
package com.moge.sdk.listener;

public interface OnExitListener {
	void onSuccess();

	void onFailure();
}
