/*
 * Reads string and int values from JSON text or objects, giving the caller's default instead of
 * throwing, and converts between maps, objects and text.
 */
package cn.welleno.sdk.multisdk._JJ.utils;

import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 取值不到（空串、非 JSON、无此键）时返回默认值
 */
public class JSONUtils {

	public static String getString(String json, String key, String defValue) {
		if (Utils.isEmpty(json)) {
			return defValue;
		}
		try {
			return getString(new JSONObject(json), key, defValue);
		} catch (JSONException e) {
			Utils.debug("JSONUtils", "not json: " + json);
			return defValue;
		}
	}

	public static String getString(JSONObject json, String key, String defValue) {
		return json == null ? defValue : json.optString(key, defValue);
	}

	/**
	 * optInt also accepts numbers stored as strings, so "12" gives 12, while text such as "abc"
	 * gives defValue.
	 */
	public static int getInt(JSONObject json, String key, int defValue) {
		return json == null ? defValue : json.optInt(key, defValue);
	}

	public static JSONObject createJSON(Map<String, String> data) {
		return new JSONObject(data);
	}

	public static String JSONToString(JSONObject json) {
		return json == null ? null : json.toString();
	}
}
