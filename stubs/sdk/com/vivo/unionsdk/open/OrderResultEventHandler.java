/*
 * Stand-in for the vivo union SDK (com.vivo.unionsdk.open): the handler of paid orders the game has
 * not completed.
 * Written from what VivoGame calls; not the store's SDK.
 */
package com.vivo.unionsdk.open;

public interface OrderResultEventHandler {
	void process(OrderResultInfo orderInfo);
}
