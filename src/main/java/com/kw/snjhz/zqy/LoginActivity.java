/*
 * Each Activity callback is forwarded to the PlatformGooglePlay instance created in onCreate.
 * Going in (create, start, resume, restart, new intent, result), the platform runs after the
 * system's method. Going out (pause, stop, destroy), it runs before it. Key and back events go to
 * the platform first.
 */
package com.kw.snjhz.zqy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * The game's activity: starts the GoGame SDK with the game's app id and key from the manifest and
 * hands its lifecycle to the platform bridge.
 */
public class LoginActivity extends Activity {
	/** The GoGame user the last login gave; PlatformGooglePlay reads and writes them. */
	public static String user_id;
	public static String account;

	private PlatformGooglePlay platform;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initSDK runs before the platform is created and given this Activity, so the SDK instance
		// exists from the platform's first call.
		GoGameSDK.initSDK(getApplication(), Utils.getChannelCode(this, "GO_APP_ID"),
				Utils.getChannelCode(this, "GO_APP_KEY"));
		platform = new PlatformGooglePlay();
		platform.OnCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		platform.OnStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		platform.OnResume(this);
	}

	@Override
	protected void onPause() {
		platform.OnPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		platform.OnStop(this);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		platform.OnRestart(this);
	}

	@Override
	protected void onDestroy() {
		platform.OnDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		platform.HandleIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		platform.OnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The platform sees the key first; the system's handling runs only when it returns false.
		return platform.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return platform.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so the back key closes nothing unless the platform
		// does it.
		platform.onBackPressed();
	}
}
