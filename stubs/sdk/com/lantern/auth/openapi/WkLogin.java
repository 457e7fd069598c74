/*
 * Stand-in for the WiFi key (WiFi万能钥匙) SDK's sign-in. The WiFi key app signs the user in and
 * its answer, a WkSDKResp with code 0 and an auth code made from the game's package and a counter,
 * reaches the game as message 1 (pay answers: message 2) on the Handler the game set on its
 * application (GoGameBaseApplication.setHandler).
 */
package com.lantern.auth.openapi;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import cn.welleno.api.GoGameBaseApplication;

import com.lantern.auth.stub.WkSDKResp;

public class WkLogin {
	private static int logins;

	public static void login(Activity activity, String[] scopes) {
		String code = "wk" + Integer.toHexString(activity.getPackageName().hashCode()) + "-" + (++logins);
		answer(1, new WkSDKResp(0, code));
	}

	static void answer(int what, WkSDKResp resp) {
		GoGameBaseApplication app = GoGameBaseApplication.getsInstance();
		Handler handler = app == null ? null : app.getHandler();
		if (handler == null) {
			Log.w("WkLogin", "no handler for answer " + what);
			return;
		}
		handler.obtainMessage(what, resp).sendToTarget();
	}
}
