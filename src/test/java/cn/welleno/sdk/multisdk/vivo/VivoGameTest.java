/*
 * Checks the Vivo channel end to end through GoGameSDK: login with and without a cancel, a paid
 * order checked against the server's record, the fail, unfinished and cancel pay results, and
 * account switch, logout and role reporting. Each test resets the Vivo pay answer in setUp and
 * starts the SDK for the activity that ChannelTestSupport provides. The login, pay and callback
 * helpers from that support class collect what reached the game, and the assertions read it back.
 */
package cn.welleno.sdk.multisdk.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.multisdk.ChannelTestSupport;

import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import gogame.server.GoGameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VivoGameTest extends ChannelTestSupport {
	private GoGameSDK sdk;

	@Before
	public void setUp() throws Exception {
		// Every test starts from answer -2, and the shown tests expect a pay under -2 to end as
		// PAY_FAIL_CODE; a test that wants another outcome changes it after login.
		VivoUnionSDK.setPayAnswer(-2);
		// Channel 18, followed by key/value config pairs: appid=105501, appkey=vivo-key, cpId=cp7.
		sdk = SdkTestSupport.startSdk(18, "appid", "105501", "appkey", "vivo-key", "cpId", "cp7");
		sdk.onCreate(activity);
	}

	private String loginUserId() throws Exception {
		// A successful login answers with a Bundle. A cancel answers with the bare code instead,
		// so this cast only holds when no cancel is queued.
		return ((Bundle) login(sdk)).getString(Contants.KEY_USER_ID);
	}

	@Test
	public void loginActivatesTheVivoAccountAndACancelReachesTheGame() throws Exception {
		// Only the next login is cancelled, so the second login in this test goes through and
		// returns the user Bundle.
		VivoUnionSDK.cancelNextLogin();
		assertEquals(Contants.LOGIN_CANCEL_CODE, login(sdk));
		Bundle user = (Bundle) login(sdk);
		assertEquals("go" + user.getString(Contants.KEY_USER_ID), user.getString(Contants.KEY_ACCOUNT));
		assertTrue(user.getString(Contants.KEY_OTHER_USER_ID).length() > 0);
	}

	@Test
	public void payMakesAServerSignedVivoOrderForTheWholePriceAndReportsItPaid() throws Exception {
		String userId = loginUserId();
		VivoUnionSDK.setPayAnswer(0);
		PayInfo info = payInfo(userId);
		// Traced: 19.99 reaches the server's order as "1999", so the amount is sent as a whole
		// number of hundredths and is neither cut to 1998 nor sent as a decimal.
		info.setAmount(19.99);
		assertEquals(Arrays.asList(Contants.PAY_SUCCESS_CODE), pay(sdk, info));
		JSONObject order = GoGameServer.start().order(lastOrder());
		assertEquals(userId, order.getString("user_id"));
		assertEquals("1999", order.getString("orderAmount"));
	}

	@Test
	public void aFailedOrUnfinishedPayIsReportedButACancelledOneIsNot() throws Exception {
		String userId = loginUserId();
		assertEquals(Arrays.asList(Contants.PAY_FAIL_CODE), pay(sdk, payInfo(userId)));
		VivoUnionSDK.setPayAnswer(-1);
		// Answer -1 gives the game no answer at all. This is the cancelled case in the test name,
		// while -2 and -100 both give PAY_FAIL_CODE.
		assertEquals(Collections.emptyList(), pay(sdk, payInfo(userId)));
		VivoUnionSDK.setPayAnswer(-100);
		assertEquals(Arrays.asList(Contants.PAY_FAIL_CODE), pay(sdk, payInfo(userId)));
	}

	@Test
	public void accountSwitchExitAndRoleReachTheGameAndVivo() throws Exception {
		login(sdk);
		sdk.setCallBackListener(callback());
		VivoUnionSDK.switchAccount();
		// The switch gives the second answer and the logout below gives the third. Both codes are
		// then read together at index 1 and compared in this order.
		awaitAnswers(2);
		sdk.logout(activity, new UserInfo(), listener());
		awaitAnswers(3);
		assertEquals(Arrays.asList(Contants.ACCOUNT_CHANGE_CODE, Contants.GAME_LOGOUT_CODE), codes(1));
		RoleInfo role = new RoleInfo();
		role.setRoleId(77);
		role.setRolelevel(9);
		role.setZoneId(3);
		sdk.submitRoleInfo(activity, role, GoGameSDK.SUBMIT_TYPE_LEVEL_UP);
		// The newest reported role must carry the ids and level converted to text: 77, 9 and 3.
		VivoRoleInfo reported = VivoUnionSDK.reportedRoles.get(VivoUnionSDK.reportedRoles.size() - 1);
		assertEquals(Arrays.asList("77", "9", "3"),
				Arrays.asList(reported.roleId, reported.roleLevel, reported.serviceAreaId));
	}
}
