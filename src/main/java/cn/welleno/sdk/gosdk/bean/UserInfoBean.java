/*
 * Carries the account, profile, zone and device data for login, registration, logout and game-data
 * submission requests. toString(type) builds the text for each request type. MD5 hashes APPID,
 * that text and the app key into the SIGN. toJsonStr writes the filled fields into the SdkBaseInfo
 * JSON, filling gaps with defaults or Utils device lookups. JsonToUserInfo builds a bean from a
 * server reply object.
 */
package cn.welleno.sdk.gosdk.bean;

import android.util.Log;

import cn.welleno.sdk.common.SdkBaseInfo;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBean extends SdkBaseInfo {

	private String userId;//玩家账号ID
	private String account;//用户账号
	private String password;//用户密码
	private String loginTime;//登录时间
	private String phone;//手机号码
	private String phone_md5_code;
	private String nickName;
	private String game_grade;
	private String zoneId;
	private String zoneName;

	private String balance;
	private String partyName;
	private String vipLevel;
	
	/**
	 * Uses the no-argument base constructor, so the app, channel and platform ids are left as that
	 * constructor sets them.
	 */
	public UserInfoBean(String userId, String account, String password, String loginTime) {
		super();
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.loginTime = loginTime;
	}

	public UserInfoBean() {
	}

	public UserInfoBean(String aPPID, String cHANNEL_ID, String pLATFORM_ID,String account,String password) {
		super(aPPID, cHANNEL_ID, pLATFORM_ID);
		this.account = account;
		this.password = password;
	}
	public UserInfoBean(String aPPID,String cHANNEL_ID,String pLATFORM_ID) {
		super(aPPID,cHANNEL_ID,pLATFORM_ID);
	}
	@Override
	public String getAccount() {
		return account;
	}
	@Override
	public void setAccount(String account) {
		this.account = account;
	}
	@Override
	public String getPassword() {
		return password;
	}
	@Override
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getPhone_md5_code() {
		return phone_md5_code;
	}

	public void setPhone_md5_code(String phone_md5_code) {
		this.phone_md5_code = phone_md5_code;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
		// A null nickname is stored as "", so getNickName never returns null after this setter
		// runs.
		if(nickName == null) this.nickName = "";
	}

	public String getGame_grade() {
		return game_grade;
	}

	public void setGame_grade(String game_grade) {
		this.game_grade = game_grade;
		// As with nickName, a null grade is stored as "".
		if(game_grade == null) this.game_grade = "";
	}

	public String getUserId() {
		return userId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getLoginTime() {
		return loginTime;
	}


	public void setLoginTime(String logintime) {
		this.loginTime = logintime;
	}


	@Override
	public void MD5(String type, String appkey) {
		// For "Login" the hashed input is the APPID, then
		// "APPID=…CHANNEL_ID=…PLATFORM_ID=…account=…password=…", then the app key. An unknown type
		// makes toString return null, which is concatenated as "null".
		setSIGN(Utils.getMD5(getAPPID() + toString(type) + appkey));
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	//balance partyName vipLevel
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}



	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public String toString(String type) {
		String data = "APPID=" + getAPPID() + "CHANNEL_ID=" + getCHANNEL_ID()
				+ "PLATFORM_ID=" + getPLATFORM_ID();
		// A null type throws NullPointerException at this comparison.
		if (type.equals("Login")) {
			return data + "account=" + account + "password=" + password;
		} else if(type.equals("Register")) {
			return data + "account=" + account + "password="
					+ password + "phone_md5_code=" + phone_md5_code;
		} else if(type.equals("RegisterIK")) {
			return data + "phone_md5_code=" + phone_md5_code;
		} else if(type.equals("Logout")) {
			return data + "user_id=" + userId + "nickName=" + nickName
					+ "game_grade=" + game_grade + "logintime=" + loginTime;
		} else if (type.equals("SUBMITDATA")) {
			// The roleId in the signed text is the user id, matching the "roleId" key toJsonStr
			// writes.
			return data + "user_id=" + userId + "nickName=" + nickName
					+ "game_grade=" + game_grade + "zoneId=" + zoneId + "zoneName=" + zoneName + "roleId=" + userId;
		}
		return null;
	}

    public String toJsonStr(){
		JSONObject dataJson = toJson();
		try {
			// Account and password are written only as a pair; if either is null, neither is
			// written.
			if(account != null && password != null) {
				dataJson.put("account", account);
				dataJson.put("password", password);
			}

			if(phone_md5_code != null) dataJson.put("phone_md5_code", phone_md5_code);

			// The profile fields are written only when a user id is set. Nulls become "", except
			// balance and vipLevel, which default to "0".
			if(userId != null){
				dataJson.put("user_id", userId);
				dataJson.put("nickName", getNickName() == null ? "" : getNickName());
				dataJson.put("game_grade", getGame_grade() == null ? "" : getGame_grade());
				dataJson.put("logintime", getLoginTime() == null ? "" : getLoginTime());
				dataJson.put("zoneId", getZoneId() == null ? "" : getZoneId());
				dataJson.put("zoneName", getZoneName() == null ? "" : getZoneName());

				dataJson.put("balance",getBalance()==null?"0":getBalance());
				dataJson.put("partyName",getPartyName()==null?"":getPartyName());
				dataJson.put("vipLevel",getVipLevel()==null?"0":getVipLevel());

				dataJson.put("roleId", userId);
			}

			// Device fields not set on the bean fall back to Utils lookups, and brand, model,
			// screen and os fall back to "".
			dataJson.put("imei", getImei() == null ? Utils.getIMEI() : getImei());
			dataJson.put("imsi", getImsi() == null ? Utils.getIMSI() : getImsi());
			dataJson.put("iccid",getIccid() == null ? Utils.getICCIC() : getIccid());
			dataJson.put("macAddr", getMacAddr() == null ? Utils.getMacAddr() : getMacAddr());
			dataJson.put("brand", getBrand() == null ? "" : getBrand());
			dataJson.put("model", getModel() == null ? "" : getModel());
			dataJson.put("screen", getScreen() == null ? "" : getScreen());
			dataJson.put("os", getOs() == null ? "" : getOs());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJson.toString();
    }

	/**
	 * user_id, account and logintime are required; if any is missing, the bean is returned with
	 * only the fields read before the failure. password and phone are optional and skipped when
	 * absent.
	 */
	public static UserInfoBean JsonToUserInfo(JSONObject data) {
		UserInfoBean userInfo = null;
		try {
			userInfo = new UserInfoBean();
			userInfo.setUserId(data.getString("user_id"));
			userInfo.setAccount(data.getString("account"));
			userInfo.setLoginTime(data.getString("logintime"));
		} catch (JSONException e) {
			Log.e("GoGameSDK", "password is null");
			return userInfo;
		}
		try {
			userInfo.setPassword(data.getString("password"));
		} catch (JSONException e) {
		}
		try {
			userInfo.setPhone(data.getString("phone"));
		} catch (JSONException e) {
		}
		return userInfo;
	}
}
