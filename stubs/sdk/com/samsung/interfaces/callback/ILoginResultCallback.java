/*
 * Stand-in for the Samsung game SDK (com.samsung): the answer of a sign-in.
 * Written from what SamsungGame calls; not the store's SDK.
 */
package com.samsung.interfaces.callback;

import java.util.Map;

public interface ILoginResultCallback {
	void onSuccess(String signValue, Map<String, String> maps);

	void onFaild(String errorCode, String errorMessage);

	void onCanceled();
}
