/*
 * Tests the Papa channel. setUp starts the SDK with a game name and runs onCreate, Answers records
 * each answer in order, and PPayCenter.setPaid decides the pay outcome. tearDown clears that
 * static switch. Answers are numbered through each test, and every pay takes two numbers: the
 * order, then the result.
 */
package cn.welleno.sdk.multisdk.papasdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.task.SubmitDataTask;
import cn.welleno.sdk.multisdk.Answers;

import com.papa91.pay.pa.business.PPayCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PapaGameTest {
	private final Answers answers = new Answers();
	private Activity activity;
	private GoGameSDK sdk;

	@Before
	public void setUp() throws Exception {
		activity = Answers.activity();
		sdk = SdkTestSupport.startSdk(31, "gameName", "Heroes");
		sdk.onCreate(activity);
	}

	@After
	public void tearDown() {
		PPayCenter.setPaid(false);
	}

	@Test
	public void loginActivatesThePapaOpenUid() throws Exception {
		sdk.login(activity, answers);
		Bundle user = answers.bundle(1);
		assertEquals("go" + user.getString("UserId"), user.getString("Account"));
		// The Papa open uid given as otherUserId is expected to be six characters long.
		assertEquals(6, user.getString("otherUserId").length());
	}

	@Test
	public void paidOrderIsReportedPaid() throws Exception {
		sdk.login(activity, answers);
		answers.await(1);
		PPayCenter.setPaid(true);
		sdk.pay(activity, Answers.payInfo("p1", 6), answers);
		String order = answers.bundle(2).getString("UserOrder");
		Bundle paid = answers.bundle(3);
		assertEquals(2000, paid.getInt("Key"));
		assertEquals(order, paid.getString("UserOrder"));
	}

	@Test
	public void payWithoutLoginAndCancelBothFail() throws Exception {
		// Pay before login still gives an order as answer 1, then 2004. After login at answer 3,
		// an unpaid pay again ends in 2004 at answer 5.
		sdk.pay(activity, Answers.payInfo("p1", 6), answers);
		answers.await(1);
		assertEquals(2004, answers.await(2));
		sdk.login(activity, answers);
		answers.await(3);
		sdk.pay(activity, Answers.payInfo("p1", 6), answers);
		assertEquals(2004, answers.await(5));
	}

	@Test
	public void roleDataGoesUpLogoutIsReportedAndDestroyEndsInit() throws Exception {
		sdk.login(activity, answers);
		answers.await(1);
		UserInfo role = new UserInfo();
		role.setUserId("r1");
		role.setZoneId(31);
		sdk.submitRoleData(activity, role);
		// The static SubmitDataTask.myzoneId takes the submitted zone 31.
		assertEquals(31, SubmitDataTask.myzoneId);
		sdk.logout(activity, null, answers);
		assertEquals(2007, answers.bundle(2).getInt("Key"));
		// After onDestroy, login answers 1000 instead of a user.
		sdk.onDestroy(activity);
		sdk.login(activity, answers);
		assertEquals(1000, answers.await(3));
	}
}
