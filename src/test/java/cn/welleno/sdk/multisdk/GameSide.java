/*
 * Drives the SDK from the game's side for one channel and writes each answer as a line of text in
 * heard, so a test can check them in order with regular expressions. The constructor starts
 * GoGameServer, grants READ_PHONE_STATE, builds an activity, starts the SDK with the given channel
 * and config pairs, and registers a callback listener. create() runs the SDK's onCreate and must
 * come before login or pay. next() consumes heard one entry at a time through the taken cursor,
 * and nothingMore() checks that nothing is left unconsumed.
 */
package cn.welleno.sdk.multisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;

import gogame.server.GoGameServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The game's side of a channel run: it calls GoGameSDK as the game does, on the channel SdkUtil
 * chose, and writes down what the SDK tells it, in order: "login UserId Account otherUserId",
 * "Key UserOrder-or-UserId", "fail code msg", "callback code".
 */
public class GameSide {
	public final List<String> heard = new ArrayList<String>();
	public final Activity activity;
	public final GoGameSDK sdk;
	public final UserInfo user = new UserInfo();
	/**
	 * Index of the next entry in heard that next() will check; every entry before it has already
	 * been matched.
	 */
	private int taken;

	public GameSide(int usesdk, String... pairs) throws Exception {
		GoGameServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = SdkTestSupport.startSdk(usesdk, pairs);
		sdk.setCallBackListener(new SDKCallBackListener() {
			@Override
			public void onCallBack(int code, String msg) {
				heard.add("callback " + code);
			}
		});
		user.setUserId("9");
		user.setNickName("hero");
		user.setZoneName("s1");
	}

	/** The activity's onCreate reaches the SDK, and the channel's init answers. */
	public GameSide create() {
		sdk.onCreate(activity);
		shadowOf(Looper.getMainLooper()).idle();
		return this;
	}

	public ResultListener listener() {
		return new ResultListener() {
			@Override
			public void onSuccess(Bundle dataInfo) {
				// A bundle with Key is a payment or logout answer, written as the Key and then
				// UserOrder, or UserId when there is no order. A bundle without Key is a login,
				// written like "login 42 go42 s1a".
				heard.add(dataInfo.containsKey("Key") ? dataInfo.getInt("Key") + " "
						+ dataInfo.getString(dataInfo.containsKey("UserOrder") ? "UserOrder" : "UserId")
						: "login " + dataInfo.getString("UserId") + " " + dataInfo.getString("Account") + " "
								+ dataInfo.getString("otherUserId"));
			}

			@Override
			public void onFailture(int code, String msg) {
				heard.add("fail " + code + " " + msg);
			}
		};
	}

	/** Logs in and checks the store's user came back as a GoGame user; returns the UserId. */
	public String login(String otherUserId) throws Exception {
		sdk.login(activity, listener());
		// The back-reference \1 requires Account to be "go" followed by the same UserId, and
		// otherUserId must fit the caller's pattern; the UserId group is returned.
		return next("login (\\d+) go\\1 " + otherUserId);
	}

	/** Pays 6.00 and checks the GoGame order number came first; returns the order number. */
	public String pay() throws Exception {
		PayInfo info = new PayInfo();
		info.setUserInfo(user);
		info.setProductId("p6");
		info.setProductName("60 gems");
		info.setAmount(6.0);
		sdk.pay(activity, info, listener());
		// 2001 must be the first thing heard after pay, with an order number of GO followed by
		// digits, and that order number is returned.
		return next("2001 (GO\\d+)");
	}

	/** Waits for the next thing heard, checks it matches, and gives its first group if any. */
	public String next(String regex) throws Exception {
		SdkTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return heard.size() > taken;
			}
		});
		String got = heard.get(taken++);
		Matcher m = Pattern.compile(regex).matcher(got);
		assertTrue("heard " + got + ", expected " + regex, m.matches());
		// If the regex has no group, the whole line heard comes back.
		return m.groupCount() > 0 ? m.group(1) : got;
	}

	/** Nothing more is heard once the answers in flight are in. */
	public void nothingMore() {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(taken, heard.size());
	}
}
