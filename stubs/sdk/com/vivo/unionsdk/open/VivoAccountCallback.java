/*
 * Stand-in for the vivo union SDK (com.vivo.unionsdk.open): what the SDK answers the account events
 * with.
 * Written from what VivoGame calls; not the store's SDK.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
	void onVivoAccountLogin(String username, String openid, String token);

	void onVivoAccountLogout(int requestCode);

	void onVivoAccountLoginCancel();
}
