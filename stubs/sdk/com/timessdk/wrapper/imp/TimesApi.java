// Stand-in for the Times store SDK: init, store sign-in (an account made from the game's package and
// a counter), pay (an amount in yuan to the fen, refused as 12 when finer; unpaid unless a test set
// it to pay), exit (answers quit) and account switch (the player's pick in the switch screen,
// pickAccountInSwitchScreen, answers it). Answers
// go to the listener given to init (pay: the one given to pay) on the main looper, by result code:
// init 0 / -1, sign-in 1 / 2 failed / 3 cancelled, exit 7, switch 18; pay 10 / 11 cancelled / 12 failed.
package com.timessdk.wrapper.imp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.haojiesdk.wrapper.bean.HJOrderInfo;
import com.haojiesdk.wrapper.bean.HJPayInfo;
import com.haojiesdk.wrapper.bean.HJUserInfo;
import com.haojiesdk.wrapper.listener.HJResultDispatchListener;

import java.math.BigDecimal;

public class TimesApi {
	private static final TimesApi instance = new TimesApi();
	private static boolean payNext;
	private static boolean cancelNext;
	private static int counter;

	private String appId;
	private HJResultDispatchListener<HJUserInfo> listener;
	private HJUserInfo user;

	public static TimesApi getInstance() {
		return instance;
	}

	/** Tests only: the next pay is paid. */
	public static void setPaid(boolean paid) {
		payNext = paid;
	}

	/** Tests only: the user cancels the next sign-in or pay. */
	public static void setCancel(boolean cancel) {
		cancelNext = cancel;
	}

	public void init(Activity activity, HJResultDispatchListener<HJUserInfo> listener) {
		this.listener = listener;
		appId = activity == null ? null : activity.getPackageName();
		answer(listener, appId == null ? -1 : 0, appId == null ? "init fail" : "init success", null);
	}

	public void login() {
		boolean cancel = takeCancel();
		if (appId == null) {
			answer(listener, 2, "not init", null);
		} else if (cancel) {
			answer(listener, 3, "login cancel", null);
		} else {
			counter++;
			String userId = String.valueOf(50000 + counter);
			user = new HJUserInfo(userId, Integer.toHexString((appId + ":" + userId).hashCode()));
			answer(listener, 1, "login success", user);
		}
	}

	public void pay(Activity activity, HJPayInfo payInfo, HJResultDispatchListener<HJOrderInfo> payListener) {
		boolean paid = payNext;
		boolean cancel = takeCancel();
		payNext = false;
		HJOrderInfo order = new HJOrderInfo(payInfo.getPayExt());
		if (user == null) {
			answer(payListener, 12, "not login", order);
		} else if (payInfo.getMoneyAmount() == null || payInfo.getMoneyAmount().compareTo(BigDecimal.ZERO) <= 0
				|| payInfo.getMoneyAmount().scale() > 2) {
			answer(payListener, 12, "wrong amount", order);
		} else if (cancel) {
			answer(payListener, 11, "pay cancel", order);
		} else {
			answer(payListener, paid ? 10 : 12, paid ? "pay success" : "pay fail", order);
		}
	}

	public void exitGame() {
		user = null;
		answer(listener, 7, "exit", null);
	}

	/** Opens the store's switch screen, which answers 18 only when the player picks an account there. */
	public void switchAccount() {
	}

	/** Tests only: the player picks another account in the store's switch screen or float window. */
	public static void pickAccountInSwitchScreen() {
		instance.user = null;
		answer(instance.listener, 18, "switch account", null);
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	private static boolean takeCancel() {
		boolean cancel = cancelNext;
		cancelNext = false;
		return cancel;
	}

	private static <T> void answer(final HJResultDispatchListener<T> to, final int code, final String message,
			final T result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				to.dispatchResult(code, message, result);
			}
		});
	}
}
