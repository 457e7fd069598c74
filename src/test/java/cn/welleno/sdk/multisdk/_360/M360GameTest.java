/*
 * Tests the channel started with platform 27 against the Matrix class. Each SDK call here starts
 * ContainerActivity, and the test plays the player by building that activity from the SDK's
 * intent. Matrix.answerNextWith picks the code the next 360 screen gives, and GameAnswers records
 * what reaches the game, so assertions name answers by their 1-based arrival position. setUp
 * starts GoGameServer and the SDK, builds an activity and runs onCreate before each test.
 */
package cn.welleno.sdk.multisdk._360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.multisdk.GameAnswers;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import gogame.server.GoGameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class M360GameTest {
	private GoGameSDK sdk;
	private Activity activity;
	private final GameAnswers answers = new GameAnswers();

	@Before
	public void setUp() throws Exception {
		GoGameServer.start();
		sdk = SdkTestSupport.startSdk(27, "gameName", "Heroes");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk.onCreate(activity);
	}

	/** The player answers the 360 screen the game opened last; returns what the game asked it. */
	private Bundle answerScreen() throws Exception {
		// Polls until the SDK has started an activity from the game's activity.
		// getNextStartedActivity then consumes that intent, so each call answers exactly one
		// screen.
		SdkTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
		// Building and setting up ContainerActivity with the SDK's own intent stands for the
		// player answering that screen.
		Robolectric.buildActivity(ContainerActivity.class, intent).setup();
		return intent.getExtras();
	}

	private void login() throws Exception {
		// Counting from the current size lets login follow other answers: with one answer in, it
		// waits for the second.
		int count = answers.codes.size();
		sdk.login(activity, answers);
		answerScreen();
		answers.await(count + 1);
	}

	@Test
	public void loginAskedBeforeTheSdkIsReadyRunsAfterTheSecondInitCallback() throws Exception {
		sdk.login(activity, answers);
		assertEquals(257, answerScreen().getInt("function_code"));
		assertEquals(0, answers.await(1));
		String userId = answers.lastBundle().getString(Contants.KEY_USER_ID);
		assertEquals("go" + userId, answers.lastBundle().getString(Contants.KEY_ACCOUNT));
		// The 360 user id that comes back as otherUserId starts with s.
		assertEquals('s', answers.lastBundle().getString(Contants.KEY_OTHER_USER_ID).charAt(0));
	}

	@Test
	public void payOpensThe360PayScreenWithTheGoGameOrder() throws Exception {
		login();
		sdk.pay(activity, GameAnswers.purchase(6), answers);
		Bundle pay = answerScreen();
		assertEquals(1025, pay.getInt("function_code"));
		// The amount goes to 360 as the price times 100, written as a string: 6 gives "600.0", and
		// 19.99 below gives "1999.0".
		assertEquals("600.0", pay.getString("amount"));
		assertEquals(answers.lastBundle().getString(Contants.KEY_OTHER_USER_ID), pay.getString("qihoo_user_id"));
		// GoGameServer holds an order under the app_order_id sent to 360, made for the purchase's
		// user 10001.
		assertEquals("10001", GoGameServer.start().order(pay.getString("app_order_id")).getString("user_id"));
		// With no answerNextWith set, this pay screen's answer reaches the game as the pay cancel
		// code.
		assertEquals(Contants.PAY_CANCEL_CODE, answers.await(2));
		Matrix.answerNextWith(0);
		sdk.pay(activity, GameAnswers.purchase(19.99), answers);
		pay = answerScreen();
		assertEquals("1999.0", pay.getString("amount"));
		assertEquals(Contants.PAY_SUCCESS_CODE, answers.await(3));
		// The success bundle carries the same order number that went to the 360 screen.
		assertEquals(pay.getString("app_order_id"), answers.lastBundle().getString(Contants.KEY_USER_ORDER));
	}

	@Test
	public void cancelledOrFailed360LoginsAndTheQuitDialog() throws Exception {
		// Runs whatever onCreate posted to the main looper before the login answers are chosen.
		shadowOf(Looper.getMainLooper()).idle();
		Matrix.answerNextWith(-1);
		sdk.login(activity, answers);
		answerScreen();
		Matrix.answerNextWith(4010);
		sdk.login(activity, answers);
		answerScreen();
		// Both logins are asked before either answer is awaited: -1 reaches the game as a login
		// cancel and 4010 as a login failure, in that order.
		assertEquals(Contants.LOGIN_CANCEL_CODE, answers.await(1));
		assertEquals(Contants.LOGIN_FAIL_CODE, answers.await(2));
		Matrix.answerNextWith(0);
		sdk.logout(activity, null, answers);
		answerScreen();
		// Two logouts open two screens, but only one GAME_LOGOUT_CODE reaches the game, as the
		// total of 3 below checks.
		sdk.logout(activity, null, answers);
		answerScreen();
		assertEquals(Contants.GAME_LOGOUT_CODE, answers.await(3));
		assertEquals(3, answers.codes.size());
	}

	@Test
	public void accountSwitchesThroughTheLoginScreenAndTheFloatWindow() throws Exception {
		login();
		String first = answers.lastBundle().getString(Contants.KEY_USER_ID);
		// Also registered as the callback listener, so the answers from a switch land in the same
		// codes list.
		sdk.setCallBackListener(answers);
		sdk.switchAccount(activity, null, answers);
		assertEquals(258, answerScreen().getInt("function_code"));
		// The switch brings a logout code first, then a new login with a different UserId.
		assertEquals(Contants.GAME_LOGOUT_CODE, answers.await(2));
		assertEquals(0, answers.await(3));
		assertNotEquals(first, answers.lastBundle().getString(Contants.KEY_USER_ID));
		// A switch from the 360 float window reaches the game only as ACCOUNT_CHANGE_CODE through
		// the callback.
		Matrix.switchAccountInFloatWindow();
		assertEquals(Contants.ACCOUNT_CHANGE_CODE, answers.await(4));
	}

	@Test
	public void roleInfoGoesTo360AsItsEvent() throws Exception {
		RoleInfo role = new RoleInfo();
		role.setRoleName("Hero");
		role.setRolelevel(12);
		sdk.submitRoleInfo(activity, role, GoGameSDK.SUBMIT_TYPE_LEVEL_UP);
		// No login is needed: a level-up becomes a 360 event of type levelUp, with the level as
		// the string "12".
		assertEquals("levelUp", Matrix.events.get(Matrix.events.size() - 1).get("type"));
		assertEquals("12", Matrix.events.get(Matrix.events.size() - 1).get("rolelevel"));
		sdk.submitRoleInfo(activity, role, GoGameSDK.SUBMIT_TYPE_LOGOUT);
		assertEquals("exitServer", Matrix.events.get(Matrix.events.size() - 1).get("type"));
		// A logout becomes exitServer, and for this role the event carries no partyname.
		assertNull(Matrix.events.get(Matrix.events.size() - 1).get("partyname"));
	}
}
