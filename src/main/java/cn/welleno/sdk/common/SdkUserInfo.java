package cn.welleno.sdk.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道账号在 GoGame 服务器上激活（IGameActivation）的请求与结果
 */
public class SdkUserInfo extends SdkBaseInfo {
	private String sessionId; // 渠道登录凭证
	private String uin; // 渠道用户id
	private String phoneMd5Code;
	private String nickName;
	private String channel;
	private String adId;

	private String userId; // 渠道用户id（服务器返回）
	private String goUserId;
	private String goUserAccount;
	private String loginTime;
	private String token;

	public SdkUserInfo() {
	}

	public SdkUserInfo(String aPPID, String cHANNEL_ID, String pLATFORM_ID) {
		super(aPPID, cHANNEL_ID, pLATFORM_ID);
	}

	@Override
	public String toString(String type) {
		if (type.equals("LogoutOther")) {
			return super.toString(type) + "sessionid=" + sessionId + "uin=" + uin
					+ "phone_md5_code=" + phoneMd5Code;
		}
		return null;
	}

	public String toJsonStr() {
		JSONObject dataJson = toJson();
		try {
			dataJson.put("sessionid", sessionId == null ? "" : sessionId);
			dataJson.put("uin", uin == null ? "" : uin);
			dataJson.put("phone_md5_code", phoneMd5Code);
			dataJson.put("screen", getScreen());
			dataJson.put("nickName", nickName);
			dataJson.put("account", goUserAccount);
			dataJson.put("channel", channel);
			dataJson.put("adId", adId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJson.toString();
	}

	/**
	 * 服务器返回的 data：user_id（GoGame 用户id）、account、uid（渠道用户id）、logintime、sessionid、token
	 */
	public static SdkUserInfo JsonToUserInfo(JSONObject data) {
		SdkUserInfo userInfo = new SdkUserInfo();
		userInfo.setGoUserId(data.optString("user_id", null));
		userInfo.setGoUserAccount(data.optString("account", null));
		userInfo.setUserId(data.optString("uid", null));
		userInfo.setLoginTime(data.optString("logintime", null));
		userInfo.setSessionId(data.optString("sessionid", null));
		userInfo.token = data.optString("token", null);
		return userInfo;
	}

	/**
	 * 服务器返回了 GoGame 用户id 才算激活成功
	 */
	public boolean isValid() {
		return goUserId != null && goUserId.length() > 0;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public void setPhoneMd5Code(String phoneMd5Code) {
		this.phoneMd5Code = phoneMd5Code;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGoUserId() {
		return goUserId;
	}

	public void setGoUserId(String goUserId) {
		this.goUserId = goUserId;
	}

	public String getGoUserAccount() {
		return goUserAccount;
	}

	public void setGoUserAccount(String goUserAccount) {
		this.goUserAccount = goUserAccount;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getToken() {
		return token;
	}
}
