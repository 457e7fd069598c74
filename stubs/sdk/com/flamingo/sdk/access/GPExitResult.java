/*
 * Stand-in for the Guopan (flamingo) game SDK: the answer of exit (1 quit).
 */
package com.flamingo.sdk.access;

public class GPExitResult {
	public int mResultCode;
}
