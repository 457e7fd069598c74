// Stand-in for the Yeshen (Nox) store SDK's platform: init with the game's app id and key, store
// sign-in (an account made from the app id and a counter), pay (unpaid unless a test set it to pay),
// exit (answers quit), logout, account switch (answered when the player picks an account in its
// screen: pickAccountInSwitchScreen) and the role reports. Answers arrive on the main looper.
package com.bignox.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.entity.KSUserRoleEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.NoxListener;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnCreateRoleListener;
import com.bignox.sdk.export.listener.OnEntryListener;
import com.bignox.sdk.export.listener.OnExitListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;

public class NoxSDKPlatform {
	private static final String TAG = "NoxSDK";
	private static final int NOT_INIT = 1003;
	private static final NoxSDKPlatform instance = new NoxSDKPlatform();
	private static boolean payNext;
	private static boolean cancelNext;
	private static int counter;

	private KSAppEntity app;
	private KSUserEntity user;
	private OnLogoutListener logoutListener;
	private OnLoginListener switchListener;

	public static NoxSDKPlatform getInstance() {
		return instance;
	}

	/** Tests only: the next pay is paid. */
	public static void setPaid(boolean paid) {
		payNext = paid;
	}

	/** Tests only: the user cancels the next sign-in. */
	public static void setCancel(boolean cancel) {
		cancelNext = cancel;
	}

	public static void init(KSAppEntity appInfo, Context context, OnInitListener listener) {
		boolean ok = context != null && appInfo.getAppId() != null && appInfo.getAppKey() != null;
		instance.app = ok ? appInfo : null;
		instance.answer(listener, ok ? 1005 : 1006, ok ? "初始化成功" : "初始化失败", appInfo);
	}

	public void noxLogin(OnLoginListener listener) {
		if (app == null) {
			answer(listener, NOT_INIT, "SDK未初始化", null);
		} else if (cancelNext) {
			cancelNext = false;
			answer(listener, 1116, "取消登录", null);
		} else {
			counter++;
			String uid = app.getAppId() + "-" + counter;
			user = new KSUserEntity(uid, Integer.toHexString((uid + app.getAppKey()).hashCode()));
			answer(listener, 0, "登录成功", user);
		}
	}

	/** Opens the switch screen; it answers only when the player picks an account there. */
	public void noxSwitchAccount(KSUserEntity entity, OnLoginListener listener) {
		switchListener = listener;
	}

	/**
	 * Tests only: the player picks another account in the open switch screen: the old user is logged
	 * out to the registered logout listener and the new one signed in.
	 */
	public static void pickAccountInSwitchScreen() {
		OnLoginListener listener = instance.switchListener;
		if (listener == null) {
			return;
		}
		instance.switchListener = null;
		if (instance.user != null && instance.logoutListener != null) {
			instance.answer(instance.logoutListener, 0, "注销成功", instance.user);
		}
		instance.user = null;
		instance.noxLogin(listener);
	}

	public void noxLogout(OnLogoutListener listener) {
		KSUserEntity old = user;
		user = null;
		answer(listener, app == null ? NOT_INIT : old == null ? 1202 : 0, "注销", old);
	}

	public void registerLogoutListener(OnLogoutListener listener) {
		logoutListener = listener;
	}

	public void noxConsume(KSConsumeEntity order, KSUserRoleEntity role, OnConsumeListener listener) {
		boolean paid = payNext;
		payNext = false;
		if (app == null) {
			answer(listener, NOT_INIT, "SDK未初始化", order);
		} else if (order.getOrderCoin() <= 0) {
			answer(listener, 1510, "支付金额不合法", order);
		} else if (user == null || !paid) {
			answer(listener, 1503, user == null ? "未登录" : "支付失败", order);
		} else {
			answer(listener, 0, "支付成功", order);
		}
	}

	public void noxExit(OnExitListener listener) {
		answer(listener, app == null ? NOT_INIT : 0, "退出游戏", app);
	}

	public void noxEntryGame(KSUserRoleEntity role, OnEntryListener listener) {
		Log.d(TAG, "entryGame " + role);
		answer(listener, app == null ? NOT_INIT : 0, "进入游戏", role);
	}

	public void noxCreateRole(KSUserRoleEntity role, OnCreateRoleListener listener) {
		Log.d(TAG, "createRole " + role);
		answer(listener, app == null ? NOT_INIT : 0, "创建角色", role);
	}

	public INoxLogAgent getLogAgent() {
		return new INoxLogAgent() {
			@Override
			public void roleInfoChanged(KSUserRoleEntity role) {
				Log.d(TAG, "roleInfoChanged " + role);
			}
		};
	}

	public void noxResume() {
	}

	public void noxPause() {
	}

	public void noxDestroy() {
	}

	/** Hands the answer to the listener on the main looper. */
	private <T> void answer(final NoxListener<T> listener, int status, String message, T object) {
		final NoxEvent<T> event = new NoxEvent<T>(status, message, object);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.finish(event);
			}
		});
	}
}
