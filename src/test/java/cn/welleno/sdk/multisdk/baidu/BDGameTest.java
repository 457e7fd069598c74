/*
 * Tests the channel started with platform 28 against the BDGameSDK class, whose answerNextWith
 * sets the result of the next Baidu call, while GameAnswers records the codes. setUp uses
 * reflection to reset BDGame's static sdkInitOK to false, then starts the SDK, builds the
 * activity, runs onCreate and drains the looper. One test reads BDGame's buildOrderInfo by
 * reflection, through the SDK's sdkapi field.
 */
package cn.welleno.sdk.multisdk.baidu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.multisdk.GameAnswers;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;

import gogame.server.GoGameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class BDGameTest {
	private GoGameSDK sdk;
	private Activity activity;
	private final GameAnswers answers = new GameAnswers();

	@Before
	public void setUp() throws Exception {
		GoGameServer.start();
		// sdkInitOK is static, so without this reset a test would start from whatever state the
		// previous test left.
		Field initOk = BDGame.class.getDeclaredField("sdkInitOK");
		initOk.setAccessible(true);
		initOk.set(null, false);
		sdk = SdkTestSupport.startSdk(28, "appid", "8765432", "appkey", "bd5f0c2a");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk.onCreate(activity);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void login() throws Exception {
		int count = answers.codes.size();
		sdk.login(activity, answers);
		answers.await(count + 1);
	}

	@Test
	public void loginActivatesTheBaiduAccountAtGoGame() throws Exception {
		login();
		String userId = answers.lastBundle().getString(Contants.KEY_USER_ID);
		assertEquals("go" + userId, answers.lastBundle().getString(Contants.KEY_ACCOUNT));
		assertEquals(BDGameSDK.getLoginUid(), answers.lastBundle().getString(Contants.KEY_OTHER_USER_ID));
	}

	@Test
	public void payGetsAGoGameOrderThenPaysAtBaidu() throws Exception {
		login();
		sdk.pay(activity, GameAnswers.purchase(6), answers);
		// Answer 2 is PAY_GOT_ORDER_CODE, and answer 3 is the Baidu result, which with no
		// answerNextWith set is PAY_CANCEL.
		assertEquals(Contants.PAY_GOT_ORDER_CODE, answers.await(2));
		assertEquals(BDGameSDK.PAY_CANCEL, answers.await(3));
		BDGameSDK.answerNextWith(0);
		sdk.pay(activity, GameAnswers.purchase(19.99), answers);
		answers.await(4);
		String order = answers.lastBundle().getString(Contants.KEY_USER_ORDER);
		assertEquals(Contants.PAY_SUCCESS_CODE, answers.await(5));
		assertEquals(order, answers.lastBundle().getString(Contants.KEY_USER_ORDER));
		Field api = GoGameSDK.class.getDeclaredField("sdkapi");
		api.setAccessible(true);
		Method build = BDGame.class.getDeclaredMethod("buildOrderInfo");
		build.setAccessible(true);
		// buildOrderInfo on the SDK's channel object reflects the last purchase: 19.99 becomes a
		// total of 1999 cents.
		assertEquals(1999L, ((PayOrderInfo) build.invoke(api.get(sdk))).getTotalPriceCent());
	}

	@Test
	public void baiduLoginResultsReachTheGameButAnUnknownPayResultDoesNot() throws Exception {
		// Paying before any login still answers, and the Baidu PAY_FAIL arrives as the second
		// code.
		sdk.pay(activity, GameAnswers.purchase(6), answers);
		assertEquals(BDGameSDK.PAY_FAIL, answers.await(2));
		// -20 reaches the game as a login cancel, and -21 below as a login failure.
		BDGameSDK.answerNextWith(-20);
		sdk.login(activity, answers);
		assertEquals(Contants.LOGIN_CANCEL_CODE, answers.await(3));
		BDGameSDK.answerNextWith(-21);
		sdk.login(activity, answers);
		assertEquals(Contants.LOGIN_FAIL_CODE, answers.await(4));
		login();
		assertEquals(0, (int) answers.codes.get(4));
		// With -32 the pay gives only its order answer, answer 6. After idling no seventh answer
		// comes, so that pay result is never passed on.
		BDGameSDK.answerNextWith(-32);
		sdk.pay(activity, GameAnswers.purchase(6), answers);
		answers.await(6);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, answers.codes.size());
	}

	@Test
	public void floatViewSwitchAndExitReachTheGame() throws Exception {
		login();
		sdk.setCallBackListener(answers);
		BDGameSDK.changeAccountInFloatView();
		assertEquals(Contants.ACCOUNT_CHANGE_CODE, answers.await(2));
		BDGameSDK.answerNextWith(0);
		sdk.pay(activity, GameAnswers.purchase(6), answers);
		// After the float-view switch at answer 2, answer 3 is this payment's order and answer 4
		// its success.
		assertEquals(Contants.PAY_SUCCESS_CODE, answers.await(4));
		sdk.logout(activity, null, answers);
		assertEquals(Contants.GAME_LOGOUT_CODE, answers.await(5));
	}
}
