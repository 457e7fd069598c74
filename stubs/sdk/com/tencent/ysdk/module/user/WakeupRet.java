/*
 * Stand-in for Tencent YSDK's WakeupRet: the game launched from QQ or WeChat.
 * Written from its callers; not YSDK's code.
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;
	public String msg = "";
	public int platform;
}
