/*
 * Stand-in for the WiFi key (WiFi万能钥匙) SDK's configuration: init writes what it gets to the log.
 */
package com.wifi.openapi;

import android.app.Application;
import android.util.Log;

public class WKConfig {
	public static void init(Application application, String appId, String aesKey, String aesIv, String md5Key,
			String channel) {
		Log.i("WKConfig", "init appId=" + appId + ",channel=" + channel + ",app=" + application.getPackageName());
	}
}
