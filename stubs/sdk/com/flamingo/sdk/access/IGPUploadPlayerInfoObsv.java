/*
 * Stand-in for the Guopan (flamingo) game SDK: the observer of uploadPlayerInfo.
 */
package com.flamingo.sdk.access;

public interface IGPUploadPlayerInfoObsv {
	void onUploadFinish(GPUploadPlayerInfoResult result);
}
