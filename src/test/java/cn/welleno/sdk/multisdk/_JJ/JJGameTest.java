/*
 * Tests the channel started with platform 41, where the game is launched from the JJ hall with a
 * token in the start intent's cn.jj.startpartnerapp extra. setUp builds that activity and starts
 * the SDK with app id, key and secret, and each test runs onCreate itself. tearDown resets
 * JJCombPlatSDK's paid flag so it cannot carry into the next test.
 */
package cn.welleno.sdk.multisdk._JJ;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.multisdk.Answers;

import cn.jj.combplatlib.JJCombPlatSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JJGameTest {
	private final Answers answers = new Answers();
	private Activity activity;
	private GoGameSDK sdk;

	@Before
	public void setUp() throws Exception {
		// Called only for its server start and permission grant; the activity it builds is
		// replaced below by one carrying the hall token.
		Answers.activity();
		Intent fromHall = new Intent().putExtra("cn.jj.startpartnerapp", "{\"OIDToken\":\"oid-7781\"}");
		activity = Robolectric.buildActivity(Activity.class, fromHall).setup().get();
		sdk = SdkTestSupport.startSdk(41, "appid", "5012", "appkey", "jj-key", "AppSecret", "jj-secret");
	}

	@After
	public void tearDown() {
		JJCombPlatSDK.setPaid(false);
	}

	private Bundle login() throws Exception {
		sdk.onCreate(activity);
		sdk.login(activity, answers);
		return answers.bundle(1);
	}

	@Test
	public void loginTradesTheHallTokenForTheJJUserAndActivatesIt() throws Exception {
		Bundle user = login();
		assertEquals("go" + user.getString("UserId"), user.getString("Account"));
		String jjUser = user.getString("otherUserId");
		// The JJ user id comes back 9 characters long, and a second onCreate and login give the
		// same one.
		assertEquals(9, jjUser.length());
		sdk.onCreate(activity);
		sdk.login(activity, answers);
		assertEquals(jjUser, answers.bundle(2).getString("otherUserId"));
	}

	@Test
	public void tokenRefusedForAConfigWithoutTheSecretFailsTheLogin() throws Exception {
		// Started again without AppSecret, the token exchange is refused and the game gets code
		// 1000.
		sdk = SdkTestSupport.startSdk(41, "appid", "5012", "appkey", "jj-key");
		sdk.onCreate(activity);
		sdk.login(activity, answers);
		assertEquals(1000, answers.await(1));
	}

	@Test
	public void paidOrderIsReportedPaid() throws Exception {
		login();
		JJCombPlatSDK.setPaid(true);
		sdk.pay(activity, Answers.payInfo("1001", 6), answers);
		// Answer 2 is the order bundle, and answer 3, with Key 2000, carries the same order.
		String order = answers.bundle(2).getString("UserOrder");
		Bundle paid = answers.bundle(3);
		assertEquals(2000, paid.getInt("Key"));
		assertEquals(order, paid.getString("UserOrder"));
	}

	@Test
	public void unpaidFailsWithJJsCodeAndNoHallTokenNoLogin() throws Exception {
		login();
		sdk.pay(activity, Answers.payInfo("1001", 6), answers);
		// Without setPaid, the payment's second answer, the third overall, is JJ's code 101.
		assertEquals(101, answers.await(3));
		Activity notFromHall = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = SdkTestSupport.startSdk(41, "appid", "5012", "appkey", "jj-key", "AppSecret", "jj-secret");
		sdk.onCreate(notFromHall);
		sdk.login(notFromHall, answers);
		// Launched without the hall extra, login only shows a toast and adds no answer, so the
		// count stays at 3.
		assertEquals("reqToken为空，请通过JJ大厅启动游戏，才能正常进行游戏", ShadowToast.getTextOfLatestToast());
		answers.assertCount(3);
	}
}
