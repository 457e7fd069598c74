/*
 * Stand-in for Tencent YSDK's UserRelationRet: a friend-list answer.
 * Written from its callers; not YSDK's code.
 */
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
	public int flag;
	public String msg = "";
	public int platform;
	@SuppressWarnings("rawtypes")
	public Vector persons = new Vector();
}
