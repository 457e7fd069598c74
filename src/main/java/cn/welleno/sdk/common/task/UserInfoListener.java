package cn.welleno.sdk.common.task;

import cn.welleno.sdk.common.SdkUserInfo;

/**
 * 渠道账号激活的结果回调
 */
public interface UserInfoListener {

	/**
	 * @param userInfo 服务器返回的用户；请求被取消时为 null
	 */
	public void onGotUserInfo(SdkUserInfo userInfo);

	public void onGotFail(int code, String msg);
}
