/*
 * Stand-in for the Youtuan (游团) channel SDK: the listener of its login view (107 signed in,
 * 104 the user switched account in the float window).
 */
package com.youtuan.platform.open;

public interface YTLoginListener {
	void callback(int code, YTLogin ytLogin);
}
