/*
 * Stand-in for the Meizu game SDK (com.meizu.gamesdk): the answer of its exit dialog (1: the player
 * quits).
 * Written from what MeizuGame calls; not the store's SDK.
 */
package com.meizu.gamesdk.model.callback;

public interface MzExitListener {
	void callback(int code, String msg);
}
