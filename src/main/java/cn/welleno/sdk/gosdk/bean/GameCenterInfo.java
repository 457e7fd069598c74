/*
 * Parses the server's record for a reported role, copying user_id and zoneId from the JSON; either
 * field is null when its key is absent.
 */
package cn.welleno.sdk.gosdk.bean;

import org.json.JSONObject;

/**
 * 角色数据上报后服务器返回的记录
 */
public class GameCenterInfo {
	private String userId;
	private String zoneId;

	public static GameCenterInfo jsonToInfo(JSONObject data) {
		GameCenterInfo info = new GameCenterInfo();
		info.userId = data.optString("user_id", null);
		info.zoneId = data.optString("zoneId", null);
		return info;
	}

	public String getUserId() {
		return userId;
	}

	public String getZoneId() {
		return zoneId;
	}
}
