/* Stand-in for the 360 game SDK's screen-result callback (see matrix.Matrix). */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	/** @param data the screen's result as JSON */
	void onFinished(String data);
}
