/*
 * Stand-in for the Baidu game SDK (com.baidu.gamesdk.BDGameSDK), written from what BDGame calls; no
 * Baidu service is reached. init answers 0 once initApplication has run and the setting has an app
 * id and key; sign-in answers 0 with a uid and token made from the app id and a counter; pay answers
 * -30 (fail) without a signed-in uid or order, else -31 (cancel); exit answers the quit. Answers come
 * on the main looper. For tests only: answerNextWith sets the code of the next sign-in or pay (as the
 * player's choice), changeAccountInFloatView signs in a new account as the float view's switch does.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	public static final int SUCCESS = 0;
	public static final int LOGIN_FAIL = -21;
	public static final int PAY_FAIL = -30;
	public static final int PAY_CANCEL = -31;

	private static Application application;
	private static BDGameSDKSetting setting;
	private static Integer nextAnswer;
	private static int accounts;
	private static String loginUid;
	private static String accessToken;
	private static Activity floatView;
	private static IResponse<Void> changeAccountListener;
	private static IResponse<Void> sessionInvalidListener;

	public static void answerNextWith(int code) {
		nextAnswer = code;
	}

	private static int answer(int otherwise) {
		int code = nextAnswer == null ? otherwise : nextAnswer;
		nextAnswer = null;
		return code;
	}

	private static <T> void respond(final IResponse<T> response, final int code, final String desc, final T data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				response.onResponse(code, desc, data);
			}
		});
	}

	public static void initApplication(Application app) {
		application = app;
	}

	public static void init(Activity activity, BDGameSDKSetting s, IResponse<Void> response) {
		boolean ok = application != null && s.appId > 0 && s.appKey != null && s.appKey.length() > 0;
		setting = ok ? s : null;
		respond(response, ok ? SUCCESS : -10, ok ? "初始化成功" : "初始化失败", null);
	}

	public static void getAnnouncementInfo(Activity activity) {
	}

	/** Signs in a new account of this app. */
	private static void signIn() {
		int n = ++accounts;
		loginUid = String.valueOf(setting.appId * 1000L + n);
		accessToken = Integer.toHexString((setting.appId + ":" + n + ":" + setting.appKey).hashCode());
	}

	public static void login(Activity activity, IResponse<Void> response) {
		int code = setting == null ? LOGIN_FAIL : answer(SUCCESS);
		if (code == SUCCESS) {
			signIn();
		}
		respond(response, code, code == SUCCESS ? "登录成功" : code == -20 ? "取消登录" : "登录失败", null);
	}

	public static void queryLoginUserAuthenticateState(Context context, IResponse<Integer> response) {
		respond(response, SUCCESS, "", loginUid == null ? 0 : 1);
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return accessToken;
	}

	public static void showFloatView(Activity activity) {
		floatView = activity;
	}

	public static void pay(Activity activity, PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		boolean valid = loginUid != null && loginUid.equals(order.getCpUid()) && order.getCooperatorOrderSerial() != null
				&& order.getTotalPriceCent() > 0;
		int code = valid ? answer(PAY_CANCEL) : PAY_FAIL;
		respond(response, code, code == SUCCESS ? "支付成功" : code == PAY_CANCEL ? "取消支付" : "支付失败", order);
	}

	public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	/** The player switches account in the shown float view: a new account, told to the listener. */
	public static void changeAccountInFloatView() {
		if (floatView == null) {
			return;
		}
		signIn();
		respond(changeAccountListener, SUCCESS, "切换账号成功", null);
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void destroy() {
		floatView = null;
	}

	public static void gameExit(Activity activity, final OnGameExitListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGameExit();
			}
		});
	}
}
