/*
 * Tests the Meizu channel through the ChannelTestSupport helpers, with MzGameCenterPlatform
 * switches for login cancel and pay answer, and MzGameBarPlatform.last for the floating bar. start
 * builds an SDK for the given app id and runs onCreate and onResume, so the bar can show once
 * login completes. Pay answers map as follows: 0 to success, 1 to fail, and 2, the setUp default,
 * to not finished. An SDK started with an empty app id cannot log in.
 */
package cn.welleno.sdk.multisdk.meizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.multisdk.ChannelTestSupport;

import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;

import gogame.server.GoGameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MeizuGameTest extends ChannelTestSupport {
	private GoGameSDK sdk;

	@Before
	public void setUp() throws Exception {
		MzGameCenterPlatform.setCancelLogin(false);
		// Reset on every setUp so that a pay ends in PAY_NOT_FINISH_CODE unless the test sets
		// another answer.
		MzGameCenterPlatform.setPayAnswer(2);
		sdk = start("mz-app");
	}

	private GoGameSDK start(String appId) throws Exception {
		GoGameSDK sdk = SdkTestSupport.startSdk(23, "appid", appId, "appkey", "mz-key", "AppSecret", "mz-secret");
		sdk.onCreate(activity);
		sdk.onResume(activity);
		return sdk;
	}

	@Test
	public void loginActivatesTheMeizuAccountAndShowsTheBar() throws Exception {
		Bundle user = (Bundle) login(sdk);
		assertEquals("go" + user.getString(Contants.KEY_USER_ID), user.getString(Contants.KEY_ACCOUNT));
		assertTrue(user.getString(Contants.KEY_OTHER_USER_ID).length() > 0);
		assertTrue(MzGameBarPlatform.last.isShowing());
	}

	@Test
	public void payGetsTheOrderThenMeizuPays() throws Exception {
		String userId = ((Bundle) login(sdk)).getString(Contants.KEY_USER_ID);
		MzGameCenterPlatform.setPayAnswer(0);
		assertEquals(Arrays.asList(Contants.PAY_GOT_ORDER_CODE, Contants.PAY_SUCCESS_CODE), pay(sdk, payInfo(userId)));
		assertEquals(userId, GoGameServer.start().order(lastOrder()).getString("user_id"));
	}

	@Test
	public void cancelledOrFailedLoginAndPayMapToTheGamesCodes() throws Exception {
		String userId = ((Bundle) login(sdk)).getString(Contants.KEY_USER_ID);
		assertEquals(Arrays.asList(Contants.PAY_GOT_ORDER_CODE, Contants.PAY_NOT_FINISH_CODE), pay(sdk, payInfo(userId)));
		MzGameCenterPlatform.setPayAnswer(1);
		assertEquals(Arrays.asList(Contants.PAY_GOT_ORDER_CODE, Contants.PAY_FAIL_CODE), pay(sdk, payInfo(userId)));
		MzGameCenterPlatform.setCancelLogin(true);
		assertEquals(Contants.LOGIN_CANCEL_CODE, login(sdk));
		// With the cancel switch still on, an SDK started with an empty app id answers
		// LOGIN_FAIL_CODE, not the cancel code.
		assertEquals(Contants.LOGIN_FAIL_CODE, login(start("")));
	}

	@Test
	public void lifecycleMovesTheBarAndExitLogsOut() throws Exception {
		String uid = ((Bundle) login(sdk)).getString(Contants.KEY_OTHER_USER_ID);
		// onPause hides the bar and onResume shows it again. onDestroy hides it at the end.
		sdk.onPause(activity);
		assertFalse(MzGameBarPlatform.last.isShowing());
		sdk.onResume(activity);
		assertTrue(MzGameBarPlatform.last.isShowing());
		sdk.logout(activity, new UserInfo(), listener());
		// awaitAnswers(2) counts the login answer too, so codes(1) holds only the logout's code.
		awaitAnswers(2);
		assertEquals(Arrays.asList(Contants.GAME_LOGOUT_CODE), codes(1));
		sdk.onDestroy(activity);
		assertFalse(MzGameBarPlatform.last.isShowing());
		// After onDestroy, a fresh login yields a different Meizu uid from the first.
		assertNotEquals(uid, ((Bundle) login(sdk)).getString(Contants.KEY_OTHER_USER_ID));
	}
}
