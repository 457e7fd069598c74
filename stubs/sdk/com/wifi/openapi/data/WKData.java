/*
 * Stand-in for the WiFi key (WiFi万能钥匙) SDK's analytics: page starts and ends are written to the log.
 */
package com.wifi.openapi.data;

import android.util.Log;

public class WKData {
	public static void onPageStart(String page) {
		Log.i("WKData", "pageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.i("WKData", "pageEnd " + page);
	}
}
