/*
 * Application subclass that runs the TimesApplication setup through super.onCreate, then writes a
 * debug log line.
 */
package cn.welleno.sdk.multisdk.times;

import cn.welleno.sdk.gosdk.util.Utils;

import com.timessdk.wrapper.imp.TimesApplication;

public class GoGameApplication extends TimesApplication {

	public static final String TAG = "GoGameSDK";

	@Override
	public void onCreate() {
		super.onCreate();

		Utils.showLog(Utils.DEBUG, TAG, "has extend TimesApplication");

	}

}
