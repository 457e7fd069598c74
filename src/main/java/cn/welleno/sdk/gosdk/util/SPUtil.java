/*
 * Stores strings and the remembered account in SharedPreferences. The account is saved as a JSON
 * string under a caller-chosen key, and it is read back through UserInfoBean.JsonToUserInfo.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.welleno.sdk.gosdk.bean.UserInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences 存取
 */
public class SPUtil {
	private static final String SP_NAME = "gogame_sdk";

	public static void save(Context context, String key, String value) {
		saveSysMap(context, SP_NAME, key, value);
	}

	/**
	 * @return 保存的值，没有时为 null
	 */
	public static String get(Context context, String key) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void saveSysMap(Context context, String fileName, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread and ignores its boolean result.
		sp.edit().putString(key, value).commit();
	}

	/**
	 * 记住登录的账号，下次登录时预填
	 */
	public static void saveUserInfo(Context context, UserInfoBean userInfo, String key) {
		JSONObject json = new JSONObject();
		try {
			// nonNull keeps all five keys present as strings, so a missing field is stored as ""
			// rather than being dropped.
			json.put("user_id", nonNull(userInfo.getUserId()));
			json.put("account", nonNull(userInfo.getAccount()));
			json.put("password", nonNull(userInfo.getPassword()));
			json.put("logintime", nonNull(userInfo.getLoginTime()));
			json.put("phone", nonNull(userInfo.getPhone()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		save(context, key, json.toString());
	}

	/**
	 * @return 记住的账号，没有时为 null
	 */
	public static UserInfoBean getUserInfo(Context context, String key) {
		String saved = get(context, key);
		if (saved == null) {
			return null;
		}
		try {
			// A stored value that is not valid JSON is treated as if nothing had been saved.
			return UserInfoBean.JsonToUserInfo(new JSONObject(saved));
		} catch (JSONException e) {
			return null;
		}
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}
}
