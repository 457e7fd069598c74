/*
 * Callback that delivers the account returned by login or registration, or a failure.
 */
package cn.welleno.sdk.gosdk.task;

import cn.welleno.sdk.gosdk.bean.UserInfoBean;

/**
 * GoGame 账号登录、注册的结果回调
 */
public interface UserInfoListener {

	/**
	 * @param userInfo 服务器返回的账号；请求被取消时为 null
	 */
	public void onGotUserInfo(UserInfoBean userInfo);

	public void onGotFail(int code, String msg);
}
