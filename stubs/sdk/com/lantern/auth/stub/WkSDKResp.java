/*
 * Stand-in for the WiFi key (WiFi万能钥匙) SDK: the answer of its sign-in or pay (0 is success).
 */
package com.lantern.auth.stub;

public class WkSDKResp {
	public int mRetCode;
	public String mData;

	public WkSDKResp(int retCode, String data) {
		mRetCode = retCode;
		mData = data;
	}
}
