/*
 * Tests the Guopan channel through GoGameSDK with an Answers recorder, whose bundle(n) and
 * await(n) read the nth answer of the test. The login helper runs onCreate before login. Only
 * loginBeforeInitInitsOnceThenLogsIn skips it, to show that login still completes.
 * GPApiFactory.setPaid decides whether a pay ends paid, and tearDown clears it because the switch
 * is static. Answers are counted across the whole test: login is 1, the order is 2 and the pay
 * result is 3.
 */
package cn.welleno.sdk.multisdk.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.task.SubmitDataTask;
import cn.welleno.sdk.multisdk.Answers;

import com.flamingo.sdk.access.GPApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuopanGameTest {
	private final Answers answers = new Answers();
	private Activity activity;
	private GoGameSDK sdk;

	@Before
	public void setUp() throws Exception {
		activity = Answers.activity();
		sdk = SdkTestSupport.startSdk(30, "appid", "1207", "appkey", "gp-key");
	}

	@After
	public void tearDown() {
		GPApiFactory.setPaid(false);
	}

	private Bundle login() throws Exception {
		sdk.onCreate(activity);
		sdk.login(activity, answers);
		return answers.bundle(1);
	}

	@Test
	public void loginActivatesTheGuopanUin() throws Exception {
		Bundle user = login();
		assertEquals("go" + user.getString("UserId"), user.getString("Account"));
		assertEquals(GPApiFactory.getGPApi().getLoginUin(), user.getString("otherUserId"));
		// The Guopan uin handed over as otherUserId is expected to begin with the 1207 given to
		// startSdk.
		assertTrue(user.getString("otherUserId").startsWith("1207"));
	}

	@Test
	public void paidOrderIsReportedPaid() throws Exception {
		login();
		GPApiFactory.setPaid(true);
		sdk.pay(activity, Answers.payInfo("p1", 6), answers);
		String order = answers.bundle(2).getString("UserOrder");
		Bundle paid = answers.bundle(3);
		assertEquals(Contants.PAY_SUCCESS_CODE, paid.getInt("Key"));
		// Both answers carry the same UserOrder, which ties the paid result to the order from
		// answer 2.
		assertEquals(order, paid.getString("UserOrder"));
	}

	@Test
	public void loginBeforeInitInitsOnceThenLogsIn() throws Exception {
		sdk.login(activity, answers);
		assertEquals(GPApiFactory.getGPApi().getLoginUin(), answers.bundle(1).getString("otherUserId"));
	}

	@Test
	public void unpaidFailsExitLogsOutAndRoleDataGoesUpOnce() throws Exception {
		login();
		sdk.pay(activity, Answers.payInfo("p1", 6), answers);
		// Without setPaid, the third answer is PAY_FAIL_CODE.
		assertEquals(Contants.PAY_FAIL_CODE, answers.await(3));
		UserInfo role = new UserInfo();
		role.setUserId("r1");
		role.setZoneId(21);
		sdk.submitRoleData(activity, role);
		role.setZoneId(22);
		sdk.submitRoleData(activity, role);
		// The second submit with zone 22 must not replace the first, so the static myzoneId stays
		// 21.
		assertEquals(21, SubmitDataTask.myzoneId);
		sdk.logout(activity, null, answers);
		assertEquals(Contants.GAME_LOGOUT_CODE, answers.bundle(4).getInt("Key"));
	}

	@Test
	public void switchAndLogoutInTheFloatWindowAskTheGameToSwitch() throws Exception {
		sdk.setCallBackListener(answers);
		login();
		GPApiFactory.switchAccountInFloatWindow();
		// Both float-window actions reach the callback listener, registered before login, as
		// ACCOUNT_CHANGE_CODE. assertCount(3) checks that nothing else arrived.
		assertEquals(Contants.ACCOUNT_CHANGE_CODE, answers.await(2));
		GPApiFactory.logoutInFloatWindow();
		assertEquals(Contants.ACCOUNT_CHANGE_CODE, answers.await(3));
		answers.assertCount(3);
	}
}
