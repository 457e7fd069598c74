/*
 * Tests the channel started with platform 26 against the OperateCenter class, whose answerNextWith
 * sets the result of the next 4399 call. GameAnswers keeps the game's codes in order. setUp starts
 * GoGameServer and the SDK with an app key, builds an activity and runs onCreate before each test.
 */
package cn.welleno.sdk.multisdk._4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.m4399.operate.OperateCenter;
import cn.welleno.SdkTestSupport;
import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.multisdk.GameAnswers;

import gogame.server.GoGameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class M4399GameTest {
	private GoGameSDK sdk;
	private Activity activity;
	private final GameAnswers answers = new GameAnswers();

	@Before
	public void setUp() throws Exception {
		GoGameServer.start();
		sdk = SdkTestSupport.startSdk(26, "appkey", "4399a7c1e9");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk.onCreate(activity);
	}

	private void login() throws Exception {
		int count = answers.codes.size();
		sdk.login(activity, answers);
		answers.await(count + 1);
	}

	@Test
	public void loginActivatesThe4399UserAtGoGame() throws Exception {
		login();
		String userId = answers.lastBundle().getString(Contants.KEY_USER_ID);
		assertEquals("go" + userId, answers.lastBundle().getString(Contants.KEY_ACCOUNT));
		// otherUserId, the 4399 user, is made only of digits.
		assertTrue(answers.lastBundle().getString(Contants.KEY_OTHER_USER_ID).matches("\\d+"));
	}

	@Test
	public void payGetsAGoGameOrderThenRechargesAt4399() throws Exception {
		login();
		sdk.pay(activity, GameAnswers.purchase(6), answers);
		// Each payment answers twice. First comes PAY_GOT_ORDER_CODE once GoGame has the order,
		// then the 4399 result, which with no answerNextWith set is CANCELLED, passed through as
		// the code.
		assertEquals(Contants.PAY_GOT_ORDER_CODE, answers.await(2));
		assertEquals(OperateCenter.CANCELLED, answers.await(3));
		OperateCenter.answerNextWith(OperateCenter.DONE);
		sdk.pay(activity, GameAnswers.purchase(6), answers);
		// Answer 4 is this second payment's order bundle, and its number must match the success
		// that follows.
		answers.await(4);
		String order = answers.lastBundle().getString(Contants.KEY_USER_ORDER);
		assertEquals(Contants.PAY_SUCCESS_CODE, answers.await(5));
		assertEquals(order, answers.lastBundle().getString(Contants.KEY_USER_ORDER));
		sdk.pay(activity, GameAnswers.purchase(0.5), answers);
		// Answer 6 is the order for the 0.5 payment, and answer 7 is the 4399 FAILED code.
		assertEquals(OperateCenter.FAILED, answers.await(7));
	}

	@Test
	public void aFailedLoginIsRetriedOnceThroughTheAccountSwitch() throws Exception {
		OperateCenter.answerNextWith(OperateCenter.FAILED);
		// The first login fails and is retried, and the retry succeeds, so the game's first code
		// is 0 from a login bundle.
		login();
		assertEquals(0, (int) answers.codes.get(0));
		// the retry fails too: the game hears it, and the next failed login is retried again
		OperateCenter.answerNextWith(OperateCenter.FAILED);
		sdk.login(activity, answers);
		OperateCenter.answerNextWith(OperateCenter.CANCELLED);
		assertEquals(Contants.LOGIN_FAIL_CODE, answers.await(2));
		OperateCenter.answerNextWith(OperateCenter.FAILED);
		login();
		// The third login's failure is retried as well, so answer 3 is a success.
		assertEquals(0, (int) answers.codes.get(2));
	}

	@Test
	public void userCenterSwitchAndQuitReachTheGame() throws Exception {
		login();
		sdk.setCallBackListener(answers);
		// A switch made inside the 4399 user center reaches the game through the callback listener
		// set just above.
		OperateCenter.getInstance().switchAccountInUserCenter();
		assertEquals(Contants.ACCOUNT_CHANGE_CODE, answers.await(2));
		sdk.logout(activity, null, answers);
		assertEquals(Contants.GAME_LOGOUT_CODE, answers.await(3));
	}
}
