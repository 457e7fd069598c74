/*
 * Stand-in for the WiFi key (WiFi万能钥匙) SDK: the pay API a game sends its pay request to.
 */
package com.lantern.auth.openapi;

public interface IWkAPI {
	void sendReq(WkSDKParams req);

	void onRelease();
}
