/*
 * Stand-in for the vivo union SDK (com.vivo.unionsdk.open): sign-in, pay, order query, exit and
 * role report. The account is computed from the app id and a counter (or the sign-in is cancelled
 * when a test asks); a payment answers failed unless a test set it to pay, or when its signature is
 * not the one the GoGame server stand-in made for the order; exit answers confirm; answers arrive on
 * the main looper.
 * Written from what VivoGame calls; not the store's SDK.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VivoUnionSDK {
	private static final int PAID = 0;
	private static final int FAILED = -2;

	private static String appId;
	private static VivoAccountCallback accountCallback;
	private static int accounts;
	private static int logins;
	private static String openId;
	private static String userName;
	private static int payAnswer = FAILED;
	private static boolean cancelNextLogin;
	/** paid orders by vivo's order number, kept until the game completes them */
	private static final Map<String, OrderResultInfo> paidOrders = new LinkedHashMap<String, OrderResultInfo>();
	/** the roles the game reported, in order */
	public static final List<VivoRoleInfo> reportedRoles = new ArrayList<VivoRoleInfo>();

	/** Only tests call this: the code the next payments answer (failed unless set; 0 pays). */
	public static void setPayAnswer(int code) {
		payAnswer = code;
	}

	/** Only tests call this: the player closes the next sign-in. */
	public static void cancelNextLogin() {
		cancelNextLogin = true;
	}

	/** Only tests call this: the player leaves the account in the SDK's own screens. */
	public static void switchAccount() {
		openId = null;
		final VivoAccountCallback callback = accountCallback;
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onVivoAccountLogout(0);
				}
			});
		}
	}

	public static void initSdk(Context context, String appId, boolean debug) {
		VivoUnionSDK.appId = appId;
	}

	/** The handler also gets each order paid before and not yet completed. */
	public static void registerOrderResultEventHandler(final OrderResultEventHandler handler) {
		for (final OrderResultInfo order : new ArrayList<OrderResultInfo>(paidOrders.values())) {
			post(new Runnable() {
				@Override
				public void run() {
					handler.process(order);
				}
			});
		}
	}

	public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
		accountCallback = callback;
	}

	public static void login(Activity activity) {
		final VivoAccountCallback callback = accountCallback;
		if (appId == null || callback == null) {
			return;
		}
		if (cancelNextLogin) {
			cancelNextLogin = false;
			post(new Runnable() {
				@Override
				public void run() {
					callback.onVivoAccountLoginCancel();
				}
			});
			return;
		}
		if (openId == null) {
			accounts++;
			openId = md5(appId + ":" + accounts).substring(0, 16);
			userName = "vivo" + accounts;
		}
		final String name = userName;
		final String id = openId;
		final String token = md5(id + ":" + (++logins));
		post(new Runnable() {
			@Override
			public void run() {
				callback.onVivoAccountLogin(name, id, token);
			}
		});
	}

	/** Fails an order without vivo's order number, the server's signature or signed-in player. */
	public static void payV2(Activity activity, VivoPayInfo info, final VivoPayCallback callback) {
		final OrderResultInfo order = new OrderResultInfo(info.get("cpOrderNo"), info.get("transNo"),
				info.get("orderAmount"));
		int code = payAnswer;
		if (openId == null || !info.get("appId").equals(appId) || order.getTransNo().length() == 0
				|| !info.get("vivoSignature").equals(
						md5(order.getCpOrderNumber() + "&" + order.getProductPrice() + "&" + order.getTransNo()))) {
			code = FAILED;
		}
		if (code == PAID) {
			paidOrders.put(order.getTransNo(), order);
		}
		final int answer = code;
		post(new Runnable() {
			@Override
			public void run() {
				callback.onVivoPayResult(answer, order);
			}
		});
	}

	public static void queryOrderResult(VivoQueryOrderInfo query, final QueryOrderCallback callback) {
		final OrderResultInfo order = new OrderResultInfo(query.cpOrderNumber, query.orderNumber, query.orderAmount);
		final int answer = paidOrders.containsKey(query.orderNumber) ? PAID : FAILED;
		post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(answer, order);
			}
		});
	}

	public static void sendCompleteOrderNotification(OrderResultInfo order) {
		if (order != null) {
			paidOrders.remove(order.getTransNo());
		}
	}

	public static void exit(Activity activity, final VivoExitCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				callback.onExitConfirm();
			}
		});
	}

	public static void reportRoleInfo(VivoRoleInfo roleInfo) {
		reportedRoles.add(roleInfo);
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
