/*
 * Stand-in for the Guopan (flamingo) game SDK: the observer of buy.
 */
package com.flamingo.sdk.access;

public interface IGPPayObsv {
	void onPayFinish(GPPayResult payResult);
}
