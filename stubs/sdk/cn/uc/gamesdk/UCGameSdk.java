/*
 * Stand-in for the UC game SDK's entry point (UCGameSdk), written from its callers; not UC's code.
 * Results reach the @Subscribe methods of the registered SDKEventReceivers on the main looper.
 * initSdk succeeds (event 1) for a game id above 0, else fails (2). login answers a session id
 * computed from the game id and a counter (4), the same one until exit, or fails (5) when a test
 * called failNextLogin. pay checks the order's fields and answers "order made" (7) when a test
 * called setPaying(true), else "left unpaid" (8).
 * exit answers quit (15). submitRoleData only records what it gets. The player's logout in UC's
 * screens answers 13 (14 with no login).
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UCGameSdk {
	private static UCGameSdk sdk = new UCGameSdk();
	private static boolean paying;
	private static boolean loginFails;

	private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
	private int gameId;
	private int counter;
	private String sid;
	private SDKParams roleData;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	/** Tests only: a fresh SDK, as in a new process. */
	public static void reset() {
		sdk = new UCGameSdk();
		paying = false;
		loginFails = false;
	}

	/** Tests only: the player's next sign-in fails. */
	public static void failNextLogin() {
		loginFails = true;
	}

	/** Tests only: the user completes the next payments. */
	public static void setPaying(boolean pays) {
		paying = pays;
	}

	/** Tests only: the role data last submitted. */
	public SDKParams roleData() {
		return roleData;
	}

	public synchronized void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (receiver != null && !receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public synchronized void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		Object info = params == null ? null : params.get("gameParams");
		int id = info instanceof ParamInfo ? ((ParamInfo) info).gameId() : 0;
		if (id > 0) {
			gameId = id;
			send(1);
		} else {
			send(2, "gameId is invalid");
		}
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		if (loginFails) {
			loginFails = false;
			send(5, "login failed");
			return;
		}
		if (sid == null) {
			counter++;
			sid = "uc" + Integer.toHexString((gameId + ":" + counter).hashCode()) + counter;
		}
		send(4, sid);
	}

	public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		for (String key : new String[] { "callbackInfo", "notifyUrl", "amount", "cpOrderId", "accountId", "signType", "sign" }) {
			if (params == null || params.get(key) == null || String.valueOf(params.get(key)).length() == 0) {
				throw new IllegalArgumentException("missing " + key);
			}
		}
		OrderInfo order = new OrderInfo(String.valueOf(params.get("cpOrderId")), String.valueOf(params.get("amount")),
				paying && sid != null);
		send(paying && sid != null ? 7 : 8, order);
	}

	public void exit(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		sid = null;
		send(15, "exit");
	}

	/** Tests only: the player logs out in UC's own screens (13, or 14 when nobody is logged in). */
	public void logoutInUserCenter() {
		send(sid == null ? 14 : 13);
		sid = null;
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		roleData = params;
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (gameId == 0) {
			throw new AliNotInitException();
		}
	}

	/** Calls each receiver's @Subscribe method of this event, later on the main looper. */
	private void send(final int event, final Object... args) {
		final List<SDKEventReceiver> targets;
		synchronized (this) {
			targets = new ArrayList<SDKEventReceiver>(receivers);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (SDKEventReceiver receiver : targets) {
					for (Class<?> c = receiver.getClass(); c != SDKEventReceiver.class; c = c.getSuperclass()) {
						for (Method m : c.getDeclaredMethods()) {
							Subscribe s = m.getAnnotation(Subscribe.class);
							if (s != null && s.event() == event) {
								invoke(receiver, m, args);
							}
						}
					}
				}
			}
		});
	}

	private static void invoke(SDKEventReceiver receiver, Method m, Object[] args) {
		try {
			m.setAccessible(true);
			m.invoke(receiver, m.getParameterTypes().length == 0 ? new Object[0] : args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
