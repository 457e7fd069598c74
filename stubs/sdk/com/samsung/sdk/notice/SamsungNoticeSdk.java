/*
 * Stand-in for the Samsung game SDK (com.samsung): the notice screens, which answer at once: the
 * login notice closed, the quit notice quits.
 * Written from what SamsungGame calls; not the store's SDK.
 */
package com.samsung.sdk.notice;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.samsung.sdk.notice.callback.SamsungNoticeLoginCallback;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;

public class SamsungNoticeSdk {
	private static final int CLOSED = 0;
	private static final int QUIT = 2;

	public static void showLoginNotice(Activity activity, String appId, String signData,
			final SamsungNoticeLoginCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.noticeLoginCallBack(CLOSED, "closed");
			}
		});
	}

	public static void showQuitNotice(Activity activity, final SamsungNoticeQuitCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.noticeQuitCallBack(QUIT, "quit");
			}
		});
	}
}
