/*
 * Stand-in for the vivo union SDK (com.vivo.unionsdk.open): the answer of its exit dialog.
 * Written from what VivoGame calls; not the store's SDK.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
	void onExitCancel();

	void onExitConfirm();
}
