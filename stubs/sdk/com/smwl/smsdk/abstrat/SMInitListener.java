// Stand-in for the x7 store SDK: the listener of its init answer.
package com.smwl.smsdk.abstrat;

public interface SMInitListener {
	void onSuccess();

	void onFail(String error);
}
