/*
 * Stand-in for the Coolcloud account SDK (com.coolcloud.uac.android.api): the answer of a sign-in.
 * Written from what CoolpadGame calls; not the store's SDK.
 */
package com.coolcloud.uac.android.api;

import android.os.Bundle;

public interface OnResultListener {
	void onResult(Bundle result);

	void onCancel();

	void onError(ErrInfo err);
}
