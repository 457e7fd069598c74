/*
 * Stand-in for the Papa (papa91) game SDK: the answer of loginOut (1001 logged out, 1002 not that user).
 */
package com.papa91.pay.pa.dto;

public class LogoutResult {
	private final int code;

	public LogoutResult(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
