/*
 * Stand-in for the Coolcloud game assistant (com.coolcloud.uac.android.gameassistplug): its
 * settings.
 * Written from what CoolpadGame calls; not the store's SDK.
 */
package com.coolcloud.uac.android.gameassistplug;

public class GameAssistConfig {
	boolean hideGift;

	public void setHideGift(boolean hideGift) {
		this.hideGift = hideGift;
	}
}
