/*
 * Stand-in for the Guopan (flamingo) game SDK: the answer of uploadPlayerInfo (0 saved, 1 refused).
 */
package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult {
	public int mResultCode;
}
