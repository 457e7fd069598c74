/*
 * Stand-in for the 4399 operate SDK (cn.m4399.operate.OperateCenter), written from what M4399Game
 * calls; no 4399 service is reached. Its result codes are this stand-in's own: 0 done, 1 cancelled by
 * the player, 2 failed. init needs a config with a game key; sign-in (login, switchAccount) then
 * answers a user made from the game key and a counter; recharge fails without a signed-in user or an
 * amount, else answers cancelled; the quit question answers quit. Answers come on the main looper.
 * For tests only: answerNextWith sets the code of the next sign-in or recharge (the player's choice),
 * switchAccountInUserCenter signs in a new user as the user center's switch does.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OperateCenter {
	public static final int DONE = 0;
	public static final int CANCELLED = 1;
	public static final int FAILED = 2;

	public interface OnInitGloabListener {
		void onInitFinished(boolean isLogin, User user);

		void onUserAccountLogout(boolean fromUserCenter, int resultCode);

		void onSwitchUserAccountFinished(boolean fromUserCenter, User user);
	}

	public interface OnLoginFinishedListener {
		void onLoginFinished(boolean success, int resultCode, User user);
	}

	public interface OnRechargeFinishedListener {
		void onRechargeFinished(boolean success, int resultCode, String resultMsg);
	}

	public interface OnQuitGameListener {
		void onQuitGame(boolean canQuitGame);
	}

	public interface OnPhoneBindResultListener {
		void onPhoneBindResult(int resultCode, String msg);
	}

	public interface OnCheckPhoneBindStateListener {
		void onCheckPhoneBindState(int resultCode, String msg);
	}

	private static OperateCenter instance;
	private static Integer nextAnswer;
	private OperateCenterConfig config;
	private OnInitGloabListener globalListener;
	private User user;
	private int accounts;

	public static synchronized OperateCenter getInstance() {
		if (instance == null) {
			instance = new OperateCenter();
		}
		return instance;
	}

	public static void answerNextWith(int code) {
		nextAnswer = code;
	}

	private static int answer(int otherwise) {
		int code = nextAnswer == null ? otherwise : nextAnswer;
		nextAnswer = null;
		return code;
	}

	private static void later(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void setConfig(OperateCenterConfig config) {
		this.config = config;
	}

	public void init(Context context, final OnInitGloabListener listener) {
		globalListener = config == null || config.gameKey == null || config.gameKey.length() == 0 ? null : listener;
		later(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinished(user != null, user);
			}
		});
	}

	private User signIn() {
		int n = ++accounts;
		String uid = String.valueOf(Math.abs((long) config.gameKey.hashCode()) % 100000 * 1000 + n);
		user = new User(uid, "4399_" + uid, Integer.toHexString((config.gameKey + ":" + uid).hashCode()));
		return user;
	}

	public void login(Context context, final OnLoginFinishedListener listener) {
		final int code = globalListener == null ? FAILED : answer(DONE);
		final User signedIn = code == DONE ? signIn() : null;
		later(new Runnable() {
			@Override
			public void run() {
				listener.onLoginFinished(code == DONE, code, signedIn);
			}
		});
	}

	public void switchAccount(Context context, final OnLoginFinishedListener listener) {
		login(context, listener);
	}

	/** The player switches account in the SDK's user center. */
	public void switchAccountInUserCenter() {
		final User signedIn = signIn();
		later(new Runnable() {
			@Override
			public void run() {
				globalListener.onSwitchUserAccountFinished(true, signedIn);
			}
		});
	}

	public void recharge(Context context, int amount, String mark, String productName,
			final OnRechargeFinishedListener listener) {
		final int code = user == null || amount <= 0 ? FAILED : answer(CANCELLED);
		later(new Runnable() {
			@Override
			public void run() {
				listener.onRechargeFinished(code == DONE, code, code == DONE ? "充值成功" : code == CANCELLED ? "取消充值" : "充值失败");
			}
		});
	}

	public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
		later(new Runnable() {
			@Override
			public void run() {
				listener.onQuitGame(true);
			}
		});
	}

	public void logout() {
		user = null;
	}

	/** Binding needs the player's phone: answered as cancelled. */
	public void bindPhone(Context context, final OnPhoneBindResultListener listener) {
		later(new Runnable() {
			@Override
			public void run() {
				listener.onPhoneBindResult(CANCELLED, "取消绑定");
			}
		});
	}

	public void checkBindPhoneState(final OnCheckPhoneBindStateListener listener) {
		later(new Runnable() {
			@Override
			public void run() {
				listener.onCheckPhoneBindState(FAILED, "未绑定手机");
			}
		});
	}

	public void destroy() {
		globalListener = null;
	}
}
