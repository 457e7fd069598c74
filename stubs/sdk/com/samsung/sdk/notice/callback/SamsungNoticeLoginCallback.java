/*
 * Stand-in for the Samsung game SDK (com.samsung): the answer of the notice shown after sign-in.
 * Written from what SamsungGame calls; not the store's SDK.
 */
package com.samsung.sdk.notice.callback;

public interface SamsungNoticeLoginCallback {
	void noticeLoginCallBack(int errorcode, String resaon);
}
