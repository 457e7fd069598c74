/*
 * Stand-in for the Youtuan (游团) channel SDK: the signed-in account its login view hands back.
 */
package com.youtuan.platform.open;

public class YTLogin {
	private final String openId;

	YTLogin(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
