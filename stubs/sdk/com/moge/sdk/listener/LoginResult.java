/*
 * Stand-in for the Leyou (moge) game SDK: the signed-in account: memkey (session key) and username.
 */
package com.moge.sdk.listener;

public class LoginResult {
	public String memkey;
	public String username;
}
