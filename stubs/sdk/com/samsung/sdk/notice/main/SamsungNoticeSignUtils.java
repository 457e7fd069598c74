/*
 * Stand-in for the Samsung game SDK (com.samsung): the signed parameters of the notice screens.
 * Written from what SamsungGame calls; not the store's SDK.
 */
package com.samsung.sdk.notice.main;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SamsungNoticeSignUtils {

	public static String getNoticeParams(String appId, String packageName, String appSecret) {
		String params = "appid=" + appId + "&packagename=" + packageName;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((params + appSecret).getBytes("UTF-8"));
			return params + "&sign=" + String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
