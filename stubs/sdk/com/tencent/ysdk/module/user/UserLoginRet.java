/*
 * Stand-in for Tencent YSDK's UserLoginRet: a login result (flag 0 = logged in) with the platform
 * (1 QQ, 2 WeChat), the user's open id and access token. Written from its callers; not YSDK's code.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int flag;
	public String msg = "";
	public int platform;
	public String open_id = "";
	public String accessToken = "";

	public String getAccessToken() {
		return accessToken;
	}

	@Override
	public String toString() {
		return "UserLoginRet{flag=" + flag + ",msg=" + msg + ",platform=" + platform + ",open_id=" + open_id + "}";
	}
}
