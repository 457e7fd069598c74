/*
 * Stand-in for the Guopan (flamingo) game SDK: the answer of buy (0 paid, -1 not paid, -2 bad parameters).
 */
package com.flamingo.sdk.access;

public class GPPayResult {
	public int mErrCode;
}
