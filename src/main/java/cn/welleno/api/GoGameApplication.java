/*
 * Application type that GoGameSDK.initSDK requires as its context; onCreate only adds a log line.
 */
package cn.welleno.api;

import cn.welleno.sdk.gosdk.util.Utils;

public class GoGameApplication extends GoGameBaseApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		Utils.showLog(Utils.DEBUG, "GoGameSDK", "has extend GoGameApplication");
	}
}
