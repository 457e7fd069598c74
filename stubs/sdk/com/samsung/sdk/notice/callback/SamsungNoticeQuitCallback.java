/*
 * Stand-in for the Samsung game SDK (com.samsung): the answer of the quit notice (2: the player
 * quits).
 * Written from what SamsungGame calls; not the store's SDK.
 */
package com.samsung.sdk.notice.callback;

public interface SamsungNoticeQuitCallback {
	void noticeQuitCallBack(int code, String resaon);
}
