/*
 * Tests the Samsung channel through the ChannelTestSupport helpers, with IAppPay.setPayAnswer
 * choosing the pay outcome and GoGameServer holding the orders. setUp resets the answer to 3
 * before startSdk and onCreate. Answers 0, 3, 2 and 1 lead, after the got-order code, to success,
 * fail, not finished, and no further code. An SDK started with another app id and no onCreate
 * cannot log in.
 */
package cn.welleno.sdk.multisdk.samsung;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.multisdk.ChannelTestSupport;

import com.samsung.sdk.main.IAppPay;

import gogame.server.GoGameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SamsungGameTest extends ChannelTestSupport {
	private GoGameSDK sdk;

	@Before
	public void setUp() throws Exception {
		IAppPay.setPayAnswer(3);
		sdk = SdkTestSupport.startSdk(37, "appid", "ss-app", "AppSecret", "ss-secret");
		sdk.onCreate(activity);
	}

	private String loginUserId() throws Exception {
		return ((Bundle) login(sdk)).getString(Contants.KEY_USER_ID);
	}

	@Test
	public void loginActivatesTheSignedSamsungAccount() throws Exception {
		Bundle user = (Bundle) login(sdk);
		assertEquals("go" + user.getString(Contants.KEY_USER_ID), user.getString(Contants.KEY_ACCOUNT));
		// A second login yields the same GoGame user id as the first.
		assertEquals(user.getString(Contants.KEY_USER_ID), loginUserId());
	}

	@Test
	public void loginBeforeInitOfThisAppFails() throws Exception {
		// This SDK uses other-app and never gets onCreate, so login answers LOGIN_FAIL_CODE.
		sdk = SdkTestSupport.startSdk(37, "appid", "other-app", "AppSecret", "ss-secret");
		assertEquals(Contants.LOGIN_FAIL_CODE, login(sdk));
	}

	@Test
	public void payGetsTheOrderThenSamsungPays() throws Exception {
		String userId = loginUserId();
		IAppPay.setPayAnswer(0);
		assertEquals(Arrays.asList(Contants.PAY_GOT_ORDER_CODE, Contants.PAY_SUCCESS_CODE), pay(sdk, payInfo(userId)));
		assertEquals(userId, GoGameServer.start().order(lastOrder()).getString("user_id"));
	}

	@Test
	public void payAnswersMapToTheGamesCodes() throws Exception {
		String userId = loginUserId();
		assertEquals(Arrays.asList(Contants.PAY_GOT_ORDER_CODE, Contants.PAY_FAIL_CODE), pay(sdk, payInfo(userId)));
		IAppPay.setPayAnswer(2);
		assertEquals(Arrays.asList(Contants.PAY_GOT_ORDER_CODE, Contants.PAY_NOT_FINISH_CODE), pay(sdk, payInfo(userId)));
		IAppPay.setPayAnswer(1);
		// Answer 1 sends only the got-order code, and nothing more reaches the game.
		assertEquals(Arrays.asList(Contants.PAY_GOT_ORDER_CODE), pay(sdk, payInfo(userId)));
	}

	@Test
	public void exitNeedsAnActivityAndQuitsThroughTheNotice() throws Exception {
		// The logout from the application context adds no answer. Only the activity logout gives
		// GAME_LOGOUT_CODE, so one answer is awaited.
		sdk.logout(RuntimeEnvironment.getApplication(), new UserInfo(), listener());
		sdk.logout(activity, new UserInfo(), listener());
		awaitAnswers(1);
		assertEquals(Arrays.asList(Contants.GAME_LOGOUT_CODE), codes(0));
	}
}
