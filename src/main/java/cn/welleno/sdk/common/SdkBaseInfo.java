package cn.welleno.sdk.common;

import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每个发往 GoGame 服务器的请求都带的公共字段与签名
 */
public class SdkBaseInfo {
	/** 登录后等待绑定手机的账号 **/
	public static String User_id;
	public static String Account;

	private String APPID;
	private String CHANNEL_ID;
	private String PLATFORM_ID;
	private String SIGN;

	private String imei;
	private String imsi;
	private String iccid;
	private String macAddr;
	private String brand;
	private String model;
	private String screen;
	private String os;

	private String account;
	private String password;
	private String type;
	private String tel;
	private String yzm;
	private String amount;

	public SdkBaseInfo() {
	}

	public SdkBaseInfo(String aPPID, String cHANNEL_ID, String pLATFORM_ID) {
		APPID = aPPID;
		CHANNEL_ID = cHANNEL_ID;
		PLATFORM_ID = pLATFORM_ID;
	}

	/**
	 * SIGN = MD5(APPID + toString(type) + appkey)
	 */
	public void MD5(String type, String appkey) {
		setSIGN(Utils.getMD5(getAPPID() + toString(type) + appkey));
	}

	/**
	 * 参与签名的字段，子类按请求类型拼接
	 */
	public String toString(String type) {
		return baseData();
	}

	private String baseData() {
		return "APPID=" + APPID + "CHANNEL_ID=" + CHANNEL_ID + "PLATFORM_ID=" + PLATFORM_ID;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("APPID", APPID);
			json.put("CHANNEL_ID", CHANNEL_ID);
			json.put("PLATFORM_ID", PLATFORM_ID);
			json.put("SIGN", SIGN);
			if (amount != null) {
				json.put("amount", amount);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 手机号相关请求（验证码、绑定、改密）的签名
	 */
	public void phoneMD5(String appkey) {
		setSIGN(Utils.getMD5(APPID + baseData() + "tel=" + tel + "type=" + type + appkey));
	}

	public JSONObject phoneToJson() {
		JSONObject json = toJson();
		try {
			json.put("tel", tel);
			json.put("type", type);
			json.put("yzm", yzm);
			json.put("password", password);
			json.put("user_id", User_id);
			json.put("account", Account);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getAPPID() {
		return APPID;
	}

	public String getCHANNEL_ID() {
		return CHANNEL_ID;
	}

	public String getPLATFORM_ID() {
		return PLATFORM_ID;
	}

	public String getSIGN() {
		return SIGN;
	}

	public void setSIGN(String sIGN) {
		SIGN = sIGN;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getScreen() {
		return screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
