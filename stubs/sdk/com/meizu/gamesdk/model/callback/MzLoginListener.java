/*
 * Stand-in for the Meizu game SDK (com.meizu.gamesdk): the answer of a sign-in (0: signed in, 2:
 * cancelled, other: failed).
 * Written from what MeizuGame calls; not the store's SDK.
 */
package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAccountInfo;

public interface MzLoginListener {
	void onLoginResult(int code, MzAccountInfo accountInfo, String errorMsg);
}
