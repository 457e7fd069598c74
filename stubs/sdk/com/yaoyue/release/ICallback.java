// Stand-in for the YXFan (yaoyue) store SDK: the one callback all its answers go to. onError types:
// 1 init, 2 sign-in, 3 pay.
package com.yaoyue.release;

import com.yaoyue.release.model.UserInfoModel;

public interface ICallback {
	void initSuccess();

	void loginSuccess(UserInfoModel userInfoModel);

	void paySuccess(String orderId);

	void onError(int type, String message);

	void setGameInfoSuccess(String loginTime);

	void createRoleSuccess();

	void logoutSuccess();

	void exitSuccess();
}
