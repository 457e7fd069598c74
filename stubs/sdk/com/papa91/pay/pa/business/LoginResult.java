/*
 * Stand-in for the Papa (papa91) game SDK: the answer of login (1001 signed in with open uid and token, 8888 not initialised).
 */
package com.papa91.pay.pa.business;

public class LoginResult {
	private final int code;
	private final int openUid;
	private final String token;
	private final String message;

	public LoginResult(int code, int openUid, String token, String message) {
		this.code = code;
		this.openUid = openUid;
		this.token = token;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public int getOpenUid() {
		return openUid;
	}

	public String getToken() {
		return token;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "LoginResult[code=" + code + ", openUid=" + openUid + ", message=" + message + "]";
	}
}
