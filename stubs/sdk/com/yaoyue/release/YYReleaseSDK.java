// Stand-in for the YXFan (yaoyue) store SDK: init, store sign-in (an account made from the game's
// package and a counter), pay (unpaid unless a test set it to pay), the role reports, logout and exit
// (answers quit). Answers reach the game's ICallback on the main looper.
package com.yaoyue.release;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;
import com.yaoyue.release.model.UserInfoModel;

public class YYReleaseSDK {
	private static final YYReleaseSDK instance = new YYReleaseSDK();
	private static boolean payNext;
	private static boolean cancelNext;
	private static int counter;

	private String appId;
	private UserInfoModel user;

	public static YYReleaseSDK getInstance() {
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

	public void sdkInit(final Activity activity, final ICallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				appId = activity.getPackageName();
				callback.initSuccess();
			}
		});
	}

	public void sdkLogin(Activity activity, final ICallback callback) {
		final boolean cancel = cancelNext;
		cancelNext = false;
		post(new Runnable() {
			@Override
			public void run() {
				if (appId == null) {
					callback.onError(1, "SDK未初始化");
				} else if (cancel) {
					callback.onError(2, "取消登录");
				} else {
					counter++;
					user = new UserInfoModel();
					user.appId = appId;
					user.id = String.valueOf(70000 + counter);
					user.pid = "yxf";
					user.sessionId = Integer.toHexString((appId + user.id).hashCode());
					callback.loginSuccess(user);
				}
			}
		});
	}

	public void doPay(Activity activity, GameInfo gameInfo, final GamePayInfo payInfo, final ICallback callback) {
		final boolean paid = payNext;
		payNext = false;
		post(new Runnable() {
			@Override
			public void run() {
				if (appId == null) {
					callback.onError(1, "SDK未初始化");
				} else if (user == null) {
					callback.onError(3, "未登录");
				} else if (payInfo.getSign() == null || !payInfo.getMoney().matches("[1-9][0-9]*")) {
					callback.onError(3, "订单错误");
				} else if (paid) {
					callback.paySuccess(payInfo.getCpOrderId());
				} else {
					callback.onError(3, "支付失败");
				}
			}
		});
	}

	public void setGameInfo(Activity activity, GameInfo gameInfo, boolean isLogin, final ICallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				callback.setGameInfoSuccess(String.valueOf(System.currentTimeMillis() / 1000));
			}
		});
	}

	public void createRole(Activity activity, GameInfo gameInfo, final ICallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				callback.createRoleSuccess();
			}
		});
	}

	public void levelUpdate(Activity activity, GameInfo gameInfo) {
	}

	public void onSdkLogOut(Activity activity, GameInfo gameInfo, final ICallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				user = null;
				callback.logoutSuccess();
			}
		});
	}

	public void onSdkExit(Activity activity, GameInfo gameInfo, final ICallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				user = null;
				callback.exitSuccess();
			}
		});
	}

	public void onCreate(Activity activity) {
	}

	public void onSdkStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onSdkResume(Activity activity) {
	}

	public void onSdkPause(Activity activity) {
	}

	public void onSdkStop(Activity activity) {
	}

	public void onSdkDestory(Activity activity) {
	}

	public void onNewIntent(Intent intent, Activity activity) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
	}

	public void onBackPressed(Activity activity) {
	}

	public void attachBaseContext(Activity activity) {
	}

	public void onConfigurationChanged(Configuration newConfig, Activity activity) {
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
