/*
 * Tests the Leyou channel through GoGameSDK, recording answers in order with Answers and steering
 * MGSDKManager's static cancel, paid and user-center switches. Results reach the game as plain
 * codes: 1000 for a cancelled login, 2001 with a GO order followed by 2000 for a paid order, 1 for
 * an unpaid one, 2007 for logout and 2006 for a switch. tearDown clears the paid switch so it does
 * not carry into the next test.
 */
package cn.welleno.sdk.multisdk.leyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.multisdk.Answers;

import com.moge.sdk.MGSDKManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeyouGameTest {
	private final Answers answers = new Answers();
	private Activity activity;
	private GoGameSDK sdk;

	@Before
	public void setUp() throws Exception {
		activity = Answers.activity();
		sdk = SdkTestSupport.startSdk(3);
	}

	@After
	public void tearDown() {
		MGSDKManager.setPaid(false);
	}

	@Test
	public void loginAfterTheFirstResumeActivatesTheLeyouAccount() throws Exception {
		// Only this test calls onResume before logging in. The others log in without any lifecycle
		// call.
		sdk.onResume(activity);
		sdk.login(activity, answers);
		Bundle user = answers.bundle(1);
		assertEquals("go" + user.getString("UserId"), user.getString("Account"));
	}

	@Test
	public void cancelledLoginFailsWith1000() throws Exception {
		MGSDKManager.cancelNextLogin();
		sdk.login(activity, answers);
		assertEquals(1000, answers.await(1));
	}

	@Test
	public void paidOrderIsReportedWithItsNumberThenAsPaid() throws Exception {
		sdk.login(activity, answers);
		// Waiting for the login answer keeps the pay's answers at numbers 2 and 3.
		answers.await(1);
		MGSDKManager.setPaid(true);
		sdk.pay(activity, Answers.payInfo("p1", 6), answers);
		String order = answers.bundle(2).getString("UserOrder");
		assertTrue(order.startsWith("GO"));
		assertEquals(order, answers.bundle(3).getString("UserOrder"));
		assertEquals(2001, answers.bundle(2).getInt("Key"));
		assertEquals(2000, answers.bundle(3).getInt("Key"));
	}

	@Test
	public void unpaidFailsWithCodeOneAndExitLogsOut() throws Exception {
		sdk.login(activity, answers);
		answers.await(1);
		sdk.pay(activity, Answers.payInfo("p1", 6), answers);
		// Answer 2 is the order. Answer 3 carries 1 because the pay was not marked paid.
		assertEquals(1, answers.await(3));
		sdk.logout(activity, null, answers);
		assertEquals(2007, answers.bundle(4).getInt("Key"));
	}

	@Test
	public void switchAndLogoutInTheSdkScreensReachTheGame() throws Exception {
		sdk.setCallBackListener(answers);
		sdk.login(activity, answers);
		answers.await(1);
		MGSDKManager.switchAccountInUserCenter();
		assertEquals(2006, answers.await(2));
		MGSDKManager.logoutInUserCenter();
		assertEquals(2007, answers.await(3));
		// assertCount(3) shows that each user-center action gave exactly one callback.
		answers.assertCount(3);
	}
}
