/*
 * Stand-in for the Meizu game SDK (com.meizu.gamesdk): the answer of a payment (0: paid, 2:
 * cancelled, other: failed).
 * Written from what MeizuGame calls; not the store's SDK.
 */
package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

public interface MzPayListener {
	void onPayResult(int code, Bundle info, String errorMsg);
}
