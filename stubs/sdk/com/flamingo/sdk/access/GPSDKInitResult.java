/*
 * Stand-in for the Guopan (flamingo) game SDK: the answer of initSdk (0 ready, 2 configuration missing).
 */
package com.flamingo.sdk.access;

public class GPSDKInitResult {
	public int mInitErrCode;
}
