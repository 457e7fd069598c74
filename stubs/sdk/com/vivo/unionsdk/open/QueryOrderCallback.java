/*
 * Stand-in for the vivo union SDK (com.vivo.unionsdk.open): the answer of an order query.
 * Written from what VivoGame calls; not the store's SDK.
 */
package com.vivo.unionsdk.open;

public interface QueryOrderCallback {
	void onResult(int resultCode, OrderResultInfo orderInfo);
}
