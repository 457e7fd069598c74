/*
 * Stand-in for the Guopan (flamingo) game SDK: the observer of initSdk.
 */
package com.flamingo.sdk.access;

public interface IGPSDKInitObsv {
	void onInitFinish(GPSDKInitResult initResult);
}
