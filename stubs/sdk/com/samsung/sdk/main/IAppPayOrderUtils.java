/*
 * Stand-in for the Samsung game SDK (com.samsung): the signed sign-in and order parameters.
 * Written from what SamsungGame calls; not the store's SDK.
 */
package com.samsung.sdk.main;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;

public class IAppPayOrderUtils {
	private final JSONObject transdata = new JSONObject();

	/** appid=...&packagename=...&sign=MD5(those two and the secret) */
	public static String getLoginParams(String appId, String packageName, String appSecret) {
		String params = "appid=" + appId + "&packagename=" + packageName;
		return params + "&sign=" + md5(params + appSecret);
	}

	private void put(String key, Object value) {
		try {
			transdata.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void setAppid(String appid) {
		put("appid", appid);
	}

	public void setWaresid(int waresid) {
		put("waresid", waresid);
	}

	public void setWaresname(String waresname) {
		put("waresname", waresname);
	}

	public void setPrice(double price) {
		put("price", price);
	}

	public void setAppuserid(String appuserid) {
		put("appuserid", appuserid);
	}

	public void setCporderid(String cporderid) {
		put("cporderid", cporderid);
	}

	public void setCpprivateinfo(String cpprivateinfo) {
		put("cpprivateinfo", cpprivateinfo);
	}

	public void setNotifyurl(String notifyurl) {
		put("notifyurl", notifyurl);
	}

	/** {"transdata": the fields set, "sign": MD5(transdata and the secret), "signtype": "MD5"} */
	public String getTransdata(String appSecret) {
		String data = transdata.toString();
		try {
			return new JSONObject().put("transdata", data).put("sign", md5(data + appSecret)).put("signtype", "MD5")
					.toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
