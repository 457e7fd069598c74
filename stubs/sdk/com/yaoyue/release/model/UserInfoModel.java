// Stand-in for the YXFan (yaoyue) store SDK: a signed-in store user.
package com.yaoyue.release.model;

public class UserInfoModel {
	public String id;
	public String sessionId;
	public String pid;
	public String appId;
}
