/*
 * Builds the MD5 signature for a vivo payment request from its parameters and app key.
 */
package cn.welleno.sdk.multisdk.vivo;

import cn.welleno.sdk.gosdk.util.Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * vivo 支付参数签名：非空参数按名称排序拼成 key=value&...，末尾追加 "&" + MD5(appKey)，再取 MD5
 */
public class VivoSignUtils {

	public static String getVivoSign(Map<String, String> params, String appKey) {
		StringBuilder sb = new StringBuilder();
		// TreeMap sorts keys in String order, so {b=2, a=1, c=} gives "a=1&b=2&", and the last '&'
		// joins MD5(appKey).
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (!Utils.isEmpty(entry.getValue())) {
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		sb.append(Utils.getMD5(appKey == null ? "" : appKey));
		return Utils.getMD5(sb.toString());
	}
}
