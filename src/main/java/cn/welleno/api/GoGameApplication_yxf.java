/*
 * Application variant built on YYSDKApplication rather than GoGameBaseApplication, so it never
 * stores the static instance; onCreate only adds a log line.
 */
package cn.welleno.api;

import cn.welleno.sdk.gosdk.util.Utils;

import com.yaoyue.release.YYSDKApplication;

public class GoGameApplication_yxf extends YYSDKApplication {
	public static final String TAG = "GoGameSDK";

	@Override
	public void onCreate() {
		super.onCreate();
		Utils.showLog(Utils.DEBUG, "GoGameSDK",
				"has extend YYSDKApplication");
	}

}
