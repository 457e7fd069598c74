/*
 * A process-wide map through which the SDK's screens read shared objects by string key.
 */
package cn.welleno.sdk.gosdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道与 SDK 界面之间传递对象（ConfigBean、Listener、PayInfo 等）
 */
public class MySession {
	/**
	 * A single static map lives for the whole process. Values stay until they are overwritten, and
	 * readers cast them to the type they expect.
	 */
	private static final Map<String, Object> session = new HashMap<String, Object>();

	public static Map<String, Object> getSession() {
		return session;
	}
}
