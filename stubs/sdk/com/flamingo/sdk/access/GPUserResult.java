/*
 * Stand-in for the Guopan (flamingo) game SDK: the answer of login (0 signed in, 1 failed).
 */
package com.flamingo.sdk.access;

public class GPUserResult {
	public int mErrCode;
	public String mExt;
}
