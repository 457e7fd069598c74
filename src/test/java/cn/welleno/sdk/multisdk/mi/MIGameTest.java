/*
 * Tests the Xiaomi channel through GoGameSDK. GameAnswers records answers,
 * MiCommplatform.answerNextWith sets the next Xiaomi result, and GoGameServer keeps orders and
 * role saves. setUp starts the server before startSdk and builds a set-up Robolectric activity for
 * onCreate. Each pay gives two answers, PAY_GOT_ORDER_CODE with the order and then the outcome, so
 * answer numbers jump by two per pay. Role info is checked both in Xiaomi's role list and at the
 * server's ISaveGameInfo endpoint.
 */
package cn.welleno.sdk.multisdk.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.multisdk.GameAnswers;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import gogame.server.GoGameServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MIGameTest {
	private GoGameSDK sdk;
	private Activity activity;
	private final GameAnswers answers = new GameAnswers();

	@Before
	public void setUp() throws Exception {
		GoGameServer.start();
		sdk = SdkTestSupport.startSdk(25, "appid", "2882303761517", "appkey", "5671234");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk.onCreate(activity);
	}

	@Test
	public void loginActivatesTheXiaomiAccountAtGoGame() throws Exception {
		sdk.login(activity, answers);
		answers.await(1);
		String userId = answers.lastBundle().getString(Contants.KEY_USER_ID);
		assertEquals("go" + userId, answers.lastBundle().getString(Contants.KEY_ACCOUNT));
		assertTrue(answers.lastBundle().getString(Contants.KEY_OTHER_USER_ID).matches("\\d+"));
	}

	@Test
	public void payGetsAGoGameOrderThenPaysAtXiaomi() throws Exception {
		sdk.pay(activity, GameAnswers.purchase(6), answers);
		assertEquals(Contants.PAY_GOT_ORDER_CODE, answers.await(1));
		// No Xiaomi answer is set for this pay, so it stays unfinished and answer 2 is
		// PAY_NOT_FINISH_CODE.
		assertEquals(Contants.PAY_NOT_FINISH_CODE, answers.await(2));
		MiCommplatform.answerNextWith(0);
		sdk.pay(activity, GameAnswers.purchase(6), answers);
		answers.await(3);
		String order = answers.lastBundle().getString(Contants.KEY_USER_ORDER);
		assertEquals(Contants.PAY_SUCCESS_CODE, answers.await(4));
		assertEquals(order, answers.lastBundle().getString(Contants.KEY_USER_ORDER));
		// The server keeps the amount 6 as the string 6.0.
		assertEquals("6.0", GoGameServer.start().order(order).getString("amount"));
	}

	@Test
	public void xiaomiLoginAndPayCodesMapToTheGameCodes() throws Exception {
		// -12, -102 and -103 all end as LOGIN_FAIL_CODE.
		MiCommplatform.answerNextWith(-12);
		sdk.login(activity, answers);
		assertEquals(Contants.LOGIN_FAIL_CODE, answers.await(1));
		MiCommplatform.answerNextWith(-102);
		sdk.login(activity, answers);
		assertEquals(Contants.LOGIN_FAIL_CODE, answers.await(2));
		MiCommplatform.answerNextWith(-103); // any other error, such as the network's
		sdk.login(activity, answers);
		assertEquals(Contants.LOGIN_FAIL_CODE, answers.await(3));
		// Two logins back to back: answer 4 carries 0, and the latest toast is the
		// login-in-progress text.
		sdk.login(activity, answers);
		sdk.login(activity, answers);
		assertEquals(0, answers.await(4));
		assertEquals("正在调取小米账号登录中", ShadowToast.getTextOfLatestToast());
		MiCommplatform.answerNextWith(-18003);
		sdk.pay(activity, GameAnswers.purchase(6), answers);
		// -18003 makes the pay fail. Answer 5 is its order and answer 6 is the failure.
		assertEquals(Contants.PAY_FAIL_CODE, answers.await(6));
		sdk.pay(activity, GameAnswers.purchase(0.5), answers);
		// An amount of 0.5 also ends in PAY_FAIL_CODE, at answer 8 after its order at 7.
		assertEquals(Contants.PAY_FAIL_CODE, answers.await(8));
	}

	@Test
	public void exitQuitsTheGame() throws Exception {
		sdk.logout(activity, null, answers);
		assertEquals(Contants.GAME_LOGOUT_CODE, answers.await(1));
	}

	@Test
	public void roleInfoReachesXiaomiAndTheGoGameServer() throws Exception {
		final List<String> saved = new ArrayList<String>();
		// The endpoint records user_id:roleName for each save, using GoGameServer.required for
		// user_id, and echoes user_id and zoneId back.
		GoGameServer.start().endpoint("ISaveGameInfo", new GoGameServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject request) throws JSONException {
				saved.add(GoGameServer.required(request, "user_id") + ":" + request.optString("roleName"));
				return new JSONObject().put("user_id", request.getString("user_id")).put("zoneId", request.optString("zoneId"));
			}
		});
		sdk.login(activity, answers);
		answers.await(1);
		RoleInfo role = new RoleInfo();
		role.setRoleId(7);
		role.setRoleName("Hero");
		role.setZoneId(3);
		role.setZoneName("S3");
		role.setRolelevel(12);
		sdk.submitRoleInfo(activity, role, GoGameSDK.SUBMIT_TYPE_LEVEL_UP);
		List<?> roles = MiCommplatform.getInstance().roles;
		// The level-up submit is in Xiaomi's list straight away, formatted as
		// id:name@zone/zoneName lv plus level.
		assertEquals("7:Hero@3/S3 lv12", roles.get(0).toString());
		sdk.submitRoleInfo(activity, role, GoGameSDK.SUBMIT_TYPE_LOGIN);
		// The test polls until the endpoint has recorded a save instead of reading saved right
		// after the submit.
		SdkTestSupport.await(new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() {
				return saved.size() > 0;
			}
		});
		assertEquals(answers.lastBundle().getString(Contants.KEY_USER_ID) + ":Hero", saved.get(0));
		sdk.submitRoleInfo(activity, role, GoGameSDK.SUBMIT_TYPE_LOGOUT);
		// After the level-up, login and logout submits, Xiaomi's list holds two roles.
		assertEquals(2, roles.size());
	}
}
