/*
 * Stand-in for the Youtuan (游团) channel SDK: the listener of its init, pay and release answers.
 */
package com.youtuan.platform.open;

public interface YTCallbackListener {
	void callback(int code);
}
