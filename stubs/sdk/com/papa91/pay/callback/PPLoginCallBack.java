/*
 * Stand-in for the Papa (papa91) game SDK: the answer of PPayCenter.login.
 */
package com.papa91.pay.callback;

import com.papa91.pay.pa.business.LoginResult;

public interface PPLoginCallBack {
	void onLoginFinish(LoginResult result);
}
