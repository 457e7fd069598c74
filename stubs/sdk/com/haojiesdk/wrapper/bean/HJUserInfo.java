// Stand-in for the Times store SDK: a signed-in store user and its token.
package com.haojiesdk.wrapper.bean;

public class HJUserInfo {
	private final String userId;
	private final String token;

	public HJUserInfo(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
