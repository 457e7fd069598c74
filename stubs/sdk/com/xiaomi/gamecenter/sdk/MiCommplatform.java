/*
 * Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk.MiCommplatform), written from
 * what MIGame calls; no Xiaomi service is reached. Sign-in answers 0 with an account made from the
 * app id and a counter, pay answers cancel (-18004), exit answers quit (10001); a call made while
 * another is still open answers "in progress" (-18006). Answers come on the main looper.
 * answerNextWith, for tests only, sets the code of the next sign-in or pay.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.ArrayList;
import java.util.List;

public class MiCommplatform {
	public static final int SUCCESS = 0;
	public static final int LOGIN_FAIL = -102;
	public static final int PAY_FAIL = -18003;
	public static final int PAY_CANCEL = -18004;
	public static final int IN_PROGRESS = -18006;
	public static final int EXIT_QUIT = 10001;

	private static MiCommplatform instance;
	private static Integer nextAnswer;
	private static int accounts;

	private final MiAppInfo appInfo;
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean busy;
	private Activity mainActivity;
	/** The role data submitted, latest last. */
	public final List<RoleData> roles = new ArrayList<RoleData>();

	private MiCommplatform(MiAppInfo appInfo) {
		this.appInfo = appInfo;
	}

	/** Test only: the code the next sign-in or pay answers with, as if the player chose it. */
	public static void answerNextWith(int code) {
		nextAnswer = code;
	}

	private static int answer(int otherwise) {
		int code = nextAnswer == null ? otherwise : nextAnswer;
		nextAnswer = null;
		return code;
	}

	public static void Init(Context context, MiAppInfo appInfo, final OnInitProcessListener listener) {
		instance = new MiCommplatform(appInfo);
		instance.main.post(new Runnable() {
			@Override
			public void run() {
				listener.finishInitProcess(new ArrayList<String>(), SUCCESS);
				listener.onMiSplashEnd();
			}
		});
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void updateScreenOrientation(ScreenOrientation orientation) {
		appInfo.setOrientation(orientation);
	}

	public void onMainActivityCreate(Activity activity) {
		mainActivity = activity;
	}

	public void onMainActivityDestory(Activity activity) {
		if (mainActivity == activity) {
			mainActivity = null;
		}
	}

	/** Signs in: a new account of this app each time. */
	public void miLogin(Activity activity, final OnLoginProcessListener listener) {
		if (busy) {
			listener.finishLoginProcess(IN_PROGRESS, null);
			return;
		}
		busy = true;
		final int code = appInfo.getAppId() == null || appInfo.getAppId().length() == 0 ? LOGIN_FAIL : answer(SUCCESS);
		final int n = ++accounts;
		main.post(new Runnable() {
			@Override
			public void run() {
				busy = false;
				if (code != SUCCESS) {
					listener.finishLoginProcess(code, null);
					return;
				}
				long uid = Math.abs((long) appInfo.getAppId().hashCode()) % 100000 * 1000 + n;
				String session = Integer.toHexString((appInfo.getAppId() + ":" + n + ":" + appInfo.getAppKey()).hashCode());
				listener.finishLoginProcess(SUCCESS, new MiAccountInfo(uid, session, "mi" + uid));
			}
		});
	}

	/** Pays for an order of the game: fails without an order id or amount. */
	public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
		if (busy) {
			listener.finishPayProcess(IN_PROGRESS);
			return;
		}
		busy = true;
		final int code = buyInfo.getCpOrderId() == null || buyInfo.getAmount() <= 0 ? PAY_FAIL : answer(PAY_CANCEL);
		main.post(new Runnable() {
			@Override
			public void run() {
				busy = false;
				listener.finishPayProcess(code);
			}
		});
	}

	public void miAppExit(Activity activity, final OnExitListner listener) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onExit(EXIT_QUIT);
			}
		});
	}

	public void submitRoleData(Activity activity, RoleData roleData) {
		roles.add(roleData);
	}
}
