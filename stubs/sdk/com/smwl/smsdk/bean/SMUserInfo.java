// Stand-in for the x7 store SDK: a signed-in store user and its token.
package com.smwl.smsdk.bean;

public class SMUserInfo {
	private final String tokenkey;

	public SMUserInfo(String tokenkey) {
		this.tokenkey = tokenkey;
	}

	public String getTokenkey() {
		return tokenkey;
	}

	@Override
	public String toString() {
		return "SMUserInfo[tokenkey=" + tokenkey + "]";
	}
}
