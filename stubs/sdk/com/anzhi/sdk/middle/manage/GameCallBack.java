/*
 * Stand-in for Anzhi's game SDK: the callback that receives every answer of AnzhiSDK.
 */
package com.anzhi.sdk.middle.manage;

public interface GameCallBack {
	void callBack(int statusCode, String resultData);
}
