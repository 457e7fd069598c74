/*
 * Stand-in for the Samsung game SDK (com.samsung): the answer of a payment (0: paid, 2: not
 * finished, 3: failed).
 * Written from what SamsungGame calls; not the store's SDK.
 */
package com.samsung.interfaces.callback;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signvalue, String resultInfo);
}
