// Stand-in for the x7 store SDK: the listener of its exit dialog.
package com.smwl.smsdk.abstrat;

public interface SMLoginOutListener {
	void loginOutCancel();

	void loginOutFail(String msg);

	void loginOutSuccess();
}
