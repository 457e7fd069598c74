/*
 * Stand-in for the Papa (papa91) game SDK: the answer of PPayCenter.loginOut.
 */
package com.papa91.pay.callback;

import com.papa91.pay.pa.dto.LogoutResult;

public interface PpaLogoutCallback {
	void onLoginOut(LogoutResult result);
}
