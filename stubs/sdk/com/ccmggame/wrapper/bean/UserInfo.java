// Stand-in for the Ccmg store SDK: a signed-in store user and its token.
package com.ccmggame.wrapper.bean;

public class UserInfo {
	private final String userId;
	private final String token;

	public UserInfo(String userId, String token) {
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
