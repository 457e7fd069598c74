/*
 * Checks the Coolpad channel through GoGameSDK, using the ChannelTestSupport helpers (login, pay,
 * codes, awaitAnswers) and the static Coolcloud, CoolpayApi and GameAssistApi switches. setUp
 * resets those switches before startSdk so that one test's settings do not carry into the next,
 * then calls onCreate. Paying takes two steps. pay itself answers only the got-order code and
 * starts an activity for result, and the outcome arrives when onActivityResult is called with the
 * request code of that activity. GoGameServer is asked which user owns the last order.
 */
package cn.welleno.sdk.multisdk.coolpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.multisdk.ChannelTestSupport;

import com.coolcloud.uac.android.api.Coolcloud;
import com.coolcloud.uac.android.gameassistplug.GameAssistApi;
import com.yulong.android.paysdk.api.CoolpayApi;

import gogame.server.GoGameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CoolpadGameTest extends ChannelTestSupport {
	private GoGameSDK sdk;

	@Before
	public void setUp() throws Exception {
		Coolcloud.setCancelLogin(false);
		Coolcloud.setNetworkDown(false);
		// -1 is the answer for tests that set none. The success test sets 0 before the pay screen
		// opens.
		CoolpayApi.setPayAnswer(-1);
		sdk = SdkTestSupport.startSdk(21, "appid", "cp-app", "AppSecret", "cp-key");
		sdk.onCreate(activity);
	}

	private String loginUserId() throws Exception {
		return ((Bundle) login(sdk)).getString(Contants.KEY_USER_ID);
	}

	/** Pays up to the pay screen and returns its request code. */
	private int openPayScreen(String userId) throws Exception {
		// The pay call must answer only PAY_GOT_ORDER_CODE. The request code of the activity it
		// started is the one onActivityResult has to receive.
		assertEquals(Arrays.asList(Contants.PAY_GOT_ORDER_CODE), pay(sdk, payInfo(userId)));
		return shadowOf(activity).getNextStartedActivityForResult().requestCode;
	}

	@Test
	public void loginActivatesTheCoolcloudAccount() throws Exception {
		Bundle user = (Bundle) login(sdk);
		assertEquals("go" + user.getString(Contants.KEY_USER_ID), user.getString(Contants.KEY_ACCOUNT));
	}

	@Test
	public void payOpensThePayScreenAndItsResultReachesTheGame() throws Exception {
		String userId = loginUserId();
		CoolpayApi.setPayAnswer(0);
		int request = openPayScreen(userId);
		// from marks where this pay's answers begin, so codes(from) leaves out the login answer.
		int from = answers.size();
		sdk.onActivityResult(request, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(Contants.PAY_SUCCESS_CODE), codes(from));
		assertEquals(userId, GoGameServer.start().order(lastOrder()).getString("user_id"));
	}

	@Test
	public void failedOrCancelledPayAndLoginMapToTheGamesCodes() throws Exception {
		String userId = loginUserId();
		int request = openPayScreen(userId);
		int from = answers.size();
		// Only one of these two results adds a code, PAY_FAIL_CODE from the default -1 answer, so
		// the mismatched request code is expected to be ignored. The next pay's got-order code and
		// the cancelled result's fail code complete the three-code list.
		sdk.onActivityResult(request + 1, Activity.RESULT_OK, null);
		sdk.onActivityResult(request, Activity.RESULT_OK, null);
		request = openPayScreen(userId);
		sdk.onActivityResult(request, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(Contants.PAY_FAIL_CODE, Contants.PAY_GOT_ORDER_CODE, Contants.PAY_FAIL_CODE),
				codes(from));
		Coolcloud.setCancelLogin(true);
		assertEquals(Contants.LOGIN_CANCEL_CODE, login(sdk));
		Coolcloud.setCancelLogin(false);
		// The cancel switch is cleared first, so the network-down switch alone is what makes this
		// login fail.
		Coolcloud.setNetworkDown(true);
		assertEquals(Contants.LOGIN_FAIL_CODE, login(sdk));
	}

	@Test
	public void payBeforeLoginFailsAndOpensNoPayScreen() throws Exception {
		// Without a login, pay still answers the got-order code, then fails, and no pay screen is
		// started.
		assertEquals(Arrays.asList(Contants.PAY_GOT_ORDER_CODE, Contants.PAY_FAIL_CODE), pay(sdk, payInfo("10001")));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void theAssistantsAccountSwitchReachesTheGameWhileResumed() throws Exception {
		login(sdk);
		sdk.setCallBackListener(callback());
		// The tap made while paused must not reach the game. Only the tap after onResume adds
		// ACCOUNT_CHANGE_CODE, which codes(1) reads past the login answer.
		sdk.onPause(activity);
		GameAssistApi.tapSwitchAccount();
		sdk.onResume(activity);
		GameAssistApi.tapSwitchAccount();
		awaitAnswers(2);
		assertEquals(Arrays.asList(Contants.ACCOUNT_CHANGE_CODE), codes(1));
	}
}
