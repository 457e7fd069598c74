/*
 * Stand-in for the Coolcloud game assistant (com.coolcloud.uac.android.gameassistplug): the
 * floating assistant over the game, whose switch-account button tells the listeners the game added.
 * Written from what CoolpadGame calls; not the store's SDK.
 */
package com.coolcloud.uac.android.gameassistplug;

import java.util.ArrayList;
import java.util.List;

public class GameAssistApi {
	private static GameAssistApi shown;
	private final List<SwitchingAccount> listeners = new ArrayList<SwitchingAccount>();
	private boolean resumed = true;

	public interface SwitchingAccount {
		void onSwitchingAccounts();
	}

	public GameAssistApi() {
		shown = this;
	}

	/** Only tests call this: the player taps switch account on the assistant on screen. */
	public static void tapSwitchAccount() {
		if (shown != null && shown.resumed) {
			for (SwitchingAccount listener : new ArrayList<SwitchingAccount>(shown.listeners)) {
				listener.onSwitchingAccounts();
			}
		}
	}

	public void addOnSwitchingAccountListen(SwitchingAccount listener) {
		listeners.add(listener);
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}
}
