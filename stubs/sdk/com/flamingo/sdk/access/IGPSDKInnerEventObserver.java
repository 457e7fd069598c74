/*
 * Stand-in for the Guopan (flamingo) game SDK: told of switch-account and logout done in the SDK's own screens.
 */
package com.flamingo.sdk.access;

public interface IGPSDKInnerEventObserver {
	void onSdkSwitchAccount();

	void onSdkLogout();
}
