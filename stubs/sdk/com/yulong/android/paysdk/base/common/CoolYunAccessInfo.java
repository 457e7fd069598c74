/*
 * Stand-in for the Coolpay SDK (com.yulong.android.paysdk.base.common): the signed-in account
 * paying.
 * Written from what CoolpadGame calls; not the store's SDK.
 */
package com.yulong.android.paysdk.base.common;

public class CoolYunAccessInfo {
	public String accessToken;
	public String openId;

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
