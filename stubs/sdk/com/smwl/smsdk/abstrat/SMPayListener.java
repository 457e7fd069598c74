// Stand-in for the x7 store SDK: the listener of its pay answer.
package com.smwl.smsdk.abstrat;

public interface SMPayListener {
	void onPaySuccess(Object result);

	void onPayCancell(Object result);

	void onPayFailed(Object result);
}
