/*
 * Stand-in for the WiFi key (WiFi万能钥匙) SDK's signing: Base64 of the HMAC-SHA1 of the content
 * with the key; empty without a key.
 */
package com.lantern.auth.openapi;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
	public static String sign(String content, String key) {
		if (key == null || key.length() == 0) {
			return "";
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
