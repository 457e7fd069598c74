/*
 * Tests the channel started with platform 4 against the AnzhiSDK class, recording answers with
 * Answers. setUp builds the activity, starts the SDK with an app key and secret, runs onCreate and
 * drains the main looper. tearDown clears the paid flag that the paid test sets.
 */
package cn.welleno.sdk.multisdk.anzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.multisdk.Answers;

import com.anzhi.sdk.middle.manage.AnzhiSDK;

import gogame.server.GoGameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnZhiGameTest {
	private final Answers answers = new Answers();
	private Activity activity;
	private GoGameSDK sdk;

	@Before
	public void setUp() throws Exception {
		activity = Answers.activity();
		sdk = SdkTestSupport.startSdk(4, "appkey", "anzhi-key", "AppSecret", "s3cr3t-0123456789abcdef");
		sdk.onCreate(activity);
		// Lets what onCreate posted to the main looper run before any test logs in.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		AnzhiSDK.setPaid(false);
	}

	@Test
	public void loginActivatesTheAnzhiTokenAtGoGame() throws Exception {
		sdk.login(activity, answers);
		Bundle user = answers.bundle(1);
		assertEquals("go" + user.getString("UserId"), user.getString("Account"));
		assertNotNull(user.getString("otherUserId"));
	}

	@Test
	public void paidOrderIsReportedFinished() throws Exception {
		sdk.login(activity, answers);
		answers.await(1);
		AnzhiSDK.setPaid(true);
		sdk.pay(activity, Answers.payInfo("p1", 6), answers);
		Bundle order = answers.bundle(2);
		assertEquals(Contants.PAY_GOT_ORDER_CODE, order.getInt("Key"));
		Bundle paid = answers.bundle(3);
		// When paid, the second bundle reports PAY_FINISH_CODE with the first bundle's order
		// number, and GoGameServer knows that order.
		assertEquals(Contants.PAY_FINISH_CODE, paid.getInt("Key"));
		assertEquals(order.getString("UserOrder"), paid.getString("UserOrder"));
		assertNotNull(GoGameServer.start().order(paid.getString("UserOrder")));
	}

	@Test
	public void unpaidIsAPayErrorAndExitLogsOut() throws Exception {
		sdk.login(activity, answers);
		answers.await(1);
		sdk.pay(activity, Answers.payInfo("p1", 6), answers);
		// Unpaid, answer 2 is the order and answer 3 is PAY_ERROR_CODE.
		assertEquals(Contants.PAY_ERROR_CODE, answers.await(3));
		sdk.logout(activity, null, answers);
		// Logout answers with a bundle whose Key is GAME_LOGOUT_CODE.
		assertEquals(Contants.GAME_LOGOUT_CODE, answers.bundle(4).getInt("Key"));
	}

	@Test
	public void switchInTheFloatWindowAsksTheGameToSwitch() throws Exception {
		sdk.setCallBackListener(answers);
		sdk.login(activity, answers);
		answers.await(1);
		AnzhiSDK.switchAccountInFloatWindow();
		// The switch reaches the game only through the callback, and assertCount(2) checks that
		// nothing else follows it.
		assertEquals(Contants.ACCOUNT_CHANGE_CODE, answers.await(2));
		answers.assertCount(2);
	}
}
