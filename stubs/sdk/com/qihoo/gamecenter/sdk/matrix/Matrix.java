/*
 * Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk.matrix.Matrix), written from what M360Game
 * calls; no 360 service is reached. Once initInApplication has run, each setActivity answers 2091
 * (SDK ready) to the game's callback on the main looper. execute and invokeActivity open the SDK's
 * screen (activity.ContainerActivity) with the game's intent, and that screen answers the request's
 * callback. Role events are recorded. For tests only: answerNextWith sets the code the next screen
 * answers with (as the player's choice), switchAccountInFloatWindow sends 258 as the SDK's float
 * window does when the player switches account there.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Matrix {
	public static final String REQUEST = "matrix_request";
	private static Application application;
	private static Activity activity;
	private static CPCallBackMgr.MatrixCallBack callBack;
	private static final Map<Integer, IDispatcherCallback> requests = new HashMap<Integer, IDispatcherCallback>();
	private static int lastRequest;
	private static Integer nextAnswer;
	/** The role events sent, latest last. */
	public static final List<HashMap<String, String>> events = new ArrayList<HashMap<String, String>>();

	public static void initInApplication(Application app) {
		application = app;
	}

	public static void setActivity(final Activity act, final CPCallBackMgr.MatrixCallBack cb, boolean unused) {
		activity = act;
		callBack = cb;
		if (application == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.execute(act, 2091, "{\"result\":0}");
			}
		});
	}

	/** An online game: pay needs a valid login. */
	public static boolean isOnline() {
		return true;
	}

	public static void execute(Activity act, Intent intent, IDispatcherCallback cb) {
		invokeActivity(act, intent, cb);
	}

	public static void invokeActivity(Activity act, Intent intent, IDispatcherCallback cb) {
		requests.put(++lastRequest, cb);
		intent.putExtra(REQUEST, lastRequest);
		act.startActivity(intent);
	}

	/** The SDK screen's answer to the request that opened it. */
	public static void finish(int request, String data) {
		IDispatcherCallback cb = requests.remove(request);
		if (cb != null) {
			cb.onFinished(data);
		}
	}

	/** The code of this answer: the one a test set, else the given one. */
	public static int answer(int otherwise) {
		int code = nextAnswer == null ? otherwise : nextAnswer;
		nextAnswer = null;
		return code;
	}

	public static void answerNextWith(int code) {
		nextAnswer = code;
	}

	public static void switchAccountInFloatWindow() {
		callBack.execute(activity, 258, "{}");
	}

	public static void statEventInfo(Context context, HashMap<String, String> eventParams) {
		events.add(eventParams);
	}

	public static void destroy(Activity act) {
		if (activity == act) {
			activity = null;
			callBack = null;
		}
	}

	public static void onPause(Activity act) {
	}

	public static void onResume(Activity act) {
	}

	public static void onRestart(Activity act) {
	}

	public static void onStart(Activity act) {
	}

	public static void onStop(Activity act) {
	}

	public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
	}

	public static void onNewIntent(Activity act, Intent intent) {
	}
}
