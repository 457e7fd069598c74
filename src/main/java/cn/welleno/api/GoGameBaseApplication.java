/*
 * Application base that stores itself in a static field during onCreate, so getsInstance returns
 * null until the platform has created the application. It also holds a Handler that other code
 * sets and reads through it; nothing here creates one.
 */
package cn.welleno.api;

import android.app.Application;
import android.os.Handler;

import cn.welleno.sdk.gosdk.util.Utils;

public class GoGameBaseApplication extends Application {
	public static final String TAG = "GoGameSDK";
	private static GoGameBaseApplication sInstance;

	private Handler mHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		Utils.showLog(Utils.DEBUG, "GoGameSDK", "has extend GoGameApplication");
	}

	public static GoGameBaseApplication getsInstance() {
		return sInstance;
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	public Handler getHandler() {
		return mHandler;
	}
}
