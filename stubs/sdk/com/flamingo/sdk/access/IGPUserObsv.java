/*
 * Stand-in for the Guopan (flamingo) game SDK: the observer of login.
 */
package com.flamingo.sdk.access;

public interface IGPUserObsv {
	void onFinish(GPUserResult result);
}
