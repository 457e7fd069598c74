/*
 * Decodes Base64 text into a UTF-8 string.
 */
package cn.welleno.sdk.gosdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 解码（服务器下发的 order_info）
 */
public class Base64Util {

	/**
	 * @return 解码后的 UTF-8 文本；不是合法的 Base64 时为 null
	 */
	public static String decodeStringToString(String str) {
		try {
			// Base64.DEFAULT accepts line breaks and padding. Malformed input throws
			// IllegalArgumentException, which is logged and returned as null.
			return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
		} catch (IllegalArgumentException e) {
			Utils.showLog(Utils.ERROE, "GoGameSDK", "Base64 decode fail: " + e.getMessage());
			return null;
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
