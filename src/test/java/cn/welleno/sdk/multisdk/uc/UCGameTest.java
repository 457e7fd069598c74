/*
 * Tests the UC channel through GoGameSDK against UCGameSdk's switches and GoGameServer's orders.
 * One ResultListener fills two lists: answers holds every result as text, and logins holds the
 * success bundles that carry an Account. loggedIn starts the SDK, runs onCreate, idles the main
 * looper, then logs in and waits for the first answer. Tests needing another init order build the
 * SDK themselves. setUp restarts the server, resets UCGameSdk and grants READ_PHONE_STATE before
 * building the activity.
 */
package cn.welleno.sdk.multisdk.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.uc.gamesdk.UCGameSdk;

import gogame.server.GoGameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The UC channel (usesdk 17) through GoGameSDK, with the UC SDK stand-in and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UCGameTest {
	/** what reached the game: "Key:UserOrder" for a success bundle, the code for a failure */
	private final List<String> answers = new ArrayList<String>();
	/**
	 * Login bundles only, kept so tests can read otherUserId and count logins.
	 */
	private final List<Bundle> logins = new ArrayList<Bundle>();
	private Activity activity;

	private final ResultListener listener = new ResultListener() {
		@Override
		public void onSuccess(Bundle dataInfo) {
			// Only bundles with an Account are kept as logins, while every success, login or pay,
			// still adds Key:UserOrder to answers.
			if (dataInfo.getString("Account") != null) {
				logins.add(dataInfo);
			}
			answers.add(dataInfo.getInt("Key") + ":" + dataInfo.getString("UserOrder"));
		}

		@Override
		public void onFailture(int code, String msg) {
			answers.add(String.valueOf(code));
		}
	};

	@Before
	public void setUp() {
		GoGameServer.start();
		UCGameSdk.reset();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Polls through SdkTestSupport.await until at least count answers have arrived, instead of
	 * checking right after the call.
	 */
	private void awaitAnswers(final int count) throws Exception {
		SdkTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answers.size() >= count;
			}
		});
	}

	private GoGameSDK loggedIn() throws Exception {
		GoGameSDK sdk = SdkTestSupport.startSdk(17, "gameId", "654321");
		sdk.onCreate(activity);
		// Idling the main looper lets work posted by onCreate run before login is asked for.
		shadowOf(Looper.getMainLooper()).idle();
		sdk.login(activity, listener);
		awaitAnswers(1);
		return sdk;
	}

	private static PayInfo payInfo() {
		UserInfo user = new UserInfo();
		user.setUserId("10001");
		PayInfo info = new PayInfo();
		info.setUserInfo(user);
		info.setProductId("gems60");
		info.setProductName("60 gems");
		info.setAmount(6.0);
		// paramStr turns up as the order's callbackInfo on the server. When it is null, UC refuses
		// the pay, as aFailedLoginAndAPayUCRefusesReachTheGame shows.
		info.setParamStr("cp-callback");
		return info;
	}

	@Test
	public void loginActivatesTheUCSession() throws Exception {
		loggedIn();
		Bundle user = logins.get(0);
		assertEquals("go" + user.getString("UserId"), user.getString("Account"));
		assertTrue(user.getString("otherUserId").length() > 0);
	}

	@Test
	public void payOpensUCWithTheServersOrderAndReportsSuccess() throws Exception {
		GoGameSDK sdk = loggedIn();
		UCGameSdk.setPaying(true);
		sdk.pay(activity, payInfo(), listener);
		awaitAnswers(2);
		// The second answer reads 2000:order, so cutting off the prefix leaves the server's order
		// number.
		String order = answers.get(1).substring("2000:".length());
		JSONObject made = GoGameServer.start().order(order);
		// The order's accountId must equal the UC uid that the game received as otherUserId.
		assertEquals(logins.get(0).getString("otherUserId"), made.getString("accountId"));
		assertEquals("cp-callback", made.getString("callbackInfo"));
	}

	@Test
	public void unpaidPayTellsTheGameNothingAndExitLogsOut() throws Exception {
		GoGameSDK sdk = loggedIn();
		sdk.pay(activity, payInfo(), listener);
		// Without setPaying nothing is paid. The test waits for the progress dialog to close and
		// idles the looper, so a late answer would have arrived before the count is checked at 1.
		final Dialog progress = ShadowDialog.getLatestDialog();
		SdkTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, answers.size());
		sdk.logout(activity, null, listener);
		awaitAnswers(2);
		// The logout bundle has no UserOrder, so its text is 2007:null.
		assertEquals("2007:null", answers.get(1));
	}

	@Test
	public void aFailedLoginAndAPayUCRefusesReachTheGame() throws Exception {
		GoGameSDK sdk = SdkTestSupport.startSdk(17, "gameId", "654321");
		sdk.onCreate(activity);
		shadowOf(Looper.getMainLooper()).idle();
		UCGameSdk.failNextLogin();
		sdk.login(activity, listener);
		awaitAnswers(1);
		// The failed login arrives through onFailture as 1000.
		assertEquals("1000", answers.get(0));
		sdk.login(activity, listener);
		awaitAnswers(2);
		// without the game's callback info UC refuses the order
		PayInfo info = payInfo();
		info.setParamStr(null);
		sdk.pay(activity, info, listener);
		awaitAnswers(3);
		// The pay without callback info is refused with 2005.
		assertEquals("2005", answers.get(2));
	}

	@Test
	public void logoutInUCsScreensAsksTheGameToSwitch() throws Exception {
		GoGameSDK sdk = loggedIn();
		sdk.setCallBackListener(new SDKCallBackListener() {
			@Override
			public void onCallBack(int code, String msg) {
				answers.add(String.valueOf(code));
			}
		});
		// A logout made in UC's user center reaches the callback listener as 2006, added to the
		// same answers list.
		UCGameSdk.defaultSdk().logoutInUserCenter();
		awaitAnswers(2);
		assertEquals("2006", answers.get(1));
	}

	@Test
	public void initRules() throws Exception {
		// a login asked for before init has run inits first, then logs in
		GoGameSDK sdk = SdkTestSupport.startSdk(17, "gameId", "654321");
		// No onCreate is called before this login, yet one login bundle still arrives.
		sdk.login(activity, listener);
		awaitAnswers(1);
		assertEquals(1, logins.size());
		// without a game id init fails and the login waits
		UCGameSdk.reset();
		// Started without a game id, init fails and the retry toast shows.
		sdk = SdkTestSupport.startSdk(17);
		sdk.onCreate(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未初始化，请重试", ShadowToast.getTextOfLatestToast());
		// a launcher re-open of a running game closes the new activity
		Activity again = Robolectric.buildActivity(Activity.class,
				new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).setup().get();
		// onCreate with an intent flagged FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes that activity.
		sdk.onCreate(again);
		assertTrue(again.isFinishing());
	}

	@Test
	public void roleDataKeepsTheFirstCreateTimeOfARole() throws Exception {
		GoGameSDK sdk = loggedIn();
		UserInfo role = new UserInfo();
		role.setUserId("r1");
		role.setNickName("hero");
		role.setGame_grade(5);
		role.setZoneId(3);
		sdk.submitRoleData(activity, role);
		// roleCTime is filled on the first submit of a role with no create time. roleLevel comes
		// from game_grade as a long.
		Object created = UCGameSdk.defaultSdk().roleData().get("roleCTime");
		assertEquals(5L, UCGameSdk.defaultSdk().roleData().get("roleLevel"));
		// After the 5 ms pause a fresh timestamp would differ, so equality on the next submit
		// shows the first create time was kept.
		Thread.sleep(5);
		sdk.submitRoleData(activity, role);
		assertEquals(created, UCGameSdk.defaultSdk().roleData().get("roleCTime"));
		// A create time set on the role replaces the kept one.
		role.setRoleCreateTime(1234L);
		sdk.submitRoleData(activity, role);
		assertEquals(1234L, UCGameSdk.defaultSdk().roleData().get("roleCTime"));
	}
}
