/*
 * Stand-in for the Coolcloud account SDK (com.coolcloud.uac.android.api): a sign-in error.
 * Written from what CoolpadGame calls; not the store's SDK.
 */
package com.coolcloud.uac.android.api;

public class ErrInfo {
	private final int error;
	private final String message;

	public ErrInfo(int error, String message) {
		this.error = error;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "ErrInfo [error=" + error + ", message=" + message + "]";
	}
}
