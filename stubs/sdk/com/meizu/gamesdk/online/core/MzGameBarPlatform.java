/*
 * Stand-in for the Meizu game SDK (com.meizu.gamesdk): the floating game bar over the game's
 * activity, which only keeps whether it shows.
 * Written from what MeizuGame calls; not the store's SDK.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;

public class MzGameBarPlatform {
	/** the bar made last */
	public static MzGameBarPlatform last;
	private boolean shown;
	private boolean resumed;
	private boolean destroyed;

	public MzGameBarPlatform(Activity activity, int position) {
		last = this;
	}

	/** Whether the bar is on screen: shown after sign-in, while the activity is resumed. */
	public boolean isShowing() {
		return shown && resumed && !destroyed;
	}

	public void showGameBar() {
		shown = true;
	}

	public void onActivityCreate() {
		destroyed = false;
	}

	public void onActivityResume() {
		resumed = true;
	}

	public void onActivityPause() {
		resumed = false;
	}

	public void onActivityDestroy() {
		destroyed = true;
	}
}
