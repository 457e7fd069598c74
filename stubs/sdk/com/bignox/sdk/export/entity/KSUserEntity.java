// Stand-in for the Yeshen (Nox) store SDK: a signed-in store user.
package com.bignox.sdk.export.entity;

public class KSUserEntity {
	private String uid;
	private String accessToken;

	public KSUserEntity() {
	}

	public KSUserEntity(String uid, String accessToken) {
		this.uid = uid;
		this.accessToken = accessToken;
	}

	public String getUid() {
		return uid;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
