/*
 * Stand-in for the Guopan (flamingo) game SDK: the observer of exit.
 */
package com.flamingo.sdk.access;

public interface IGPExitObsv {
	void onExitFinish(GPExitResult result);
}
