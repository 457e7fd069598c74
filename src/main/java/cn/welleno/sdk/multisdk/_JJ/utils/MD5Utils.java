/*
 * Hashes a string with MD5 by passing it unchanged to Utils.getMD5.
 */
package cn.welleno.sdk.multisdk._JJ.utils;

import cn.welleno.sdk.gosdk.util.Utils;

/**
 * 小写十六进制的 MD5
 */
public class MD5Utils {

	public static String md5(String str) {
		return Utils.getMD5(str);
	}
}
