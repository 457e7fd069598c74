// Stand-in for the x7 store SDK: the listener of its sign-in, also told when that account logs out.
package com.smwl.smsdk.abstrat;

import com.smwl.smsdk.bean.SMUserInfo;

public interface SMLoginListener {
	void onLoginSuccess(SMUserInfo userInfo);

	void onLoginCancell(String msg);

	void onLoginFailed(String msg);

	void onLogoutSuccess();
}
