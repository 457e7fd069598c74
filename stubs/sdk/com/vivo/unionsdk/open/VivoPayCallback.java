/*
 * Stand-in for the vivo union SDK (com.vivo.unionsdk.open): the answer of a payment.
 * Written from what VivoGame calls; not the store's SDK.
 */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
	void onVivoPayResult(int code, OrderResultInfo orderInfo);
}
