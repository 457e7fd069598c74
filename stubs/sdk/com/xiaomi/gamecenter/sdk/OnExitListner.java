/* Stand-in for the Xiaomi game SDK's exit callback (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
	/** @param code 10001 when the player chose to quit */
	void onExit(int code);
}
