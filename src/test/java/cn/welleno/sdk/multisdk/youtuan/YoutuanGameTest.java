/*
 * Runs the Youtuan channel (usesdk 45) through GoGameSDK, and once directly through
 * CopyOfYoutuanGame, against the GoGame server. Results reach a shared answers list: Bundles from
 * onSuccess and Integer codes from onFailture. Tests wait on its size because the answers come
 * asynchronously. YTPlatform's paid flag, reset in setUp, decides the pay outcome. The float view
 * is found by its tag in the activity's decor view, and the role data is read back from log lines
 * tagged YTPlatform.
 */
package cn.welleno.sdk.multisdk.youtuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;

import com.youtuan.platform.open.YTPlatform;

import gogame.server.GoGameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class YoutuanGameTest {
	/**
	 * Shared by every call in a test, so indexes count answers in arrival order across login, pay
	 * and logout.
	 */
	private final List<Object> answers = new ArrayList<Object>();
	private final ResultListener listener = new ResultListener() {
		@Override
		public void onSuccess(Bundle dataInfo) {
			answers.add(dataInfo);
		}

		@Override
		public void onFailture(int code, String msg) {
			answers.add(code);
		}
	};
	private Activity activity;
	private GoGameSDK sdk;

	@Before
	public void setUp() throws Exception {
		GoGameServer.start();
		// The flag is static, so it is set back to unpaid before each test.
		YTPlatform.setPaid(false);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The pairs after the channel number become config properties, the same ones the paid test
		// below builds by hand: appid=7001, appkey=ytkey.
		sdk = SdkTestSupport.startSdk(45, "appid", "7001", "appkey", "ytkey");
	}

	private void awaitAnswers(final int count) throws Exception {
		SdkTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answers.size() >= count;
			}
		});
	}

	/**
	 * Zone 3 is what the role log checks further down expect, and user 10001 is what the server
	 * order is checked against.
	 */
	private PayInfo payInfo() {
		UserInfo user = new UserInfo();
		user.setUserId("10001");
		user.setZoneId(3);
		PayInfo info = new PayInfo();
		info.setUserInfo(user);
		info.setProductId("p1");
		info.setProductName("60 gems");
		info.setAmount(6.0);
		return info;
	}

	@Test
	public void loginInitsThenActivatesTheOpenIdAtGoGame() throws Exception {
		// No separate init call is made; the test name says login runs init first.
		sdk.login(activity, listener);
		awaitAnswers(1);
		Bundle user = (Bundle) answers.get(0);
		// The open id has the form yt7001- followed by more text, built from the appid.
		assertTrue(user.getString("otherUserId").startsWith("yt7001-"));
		assertEquals("go" + user.getString("UserId"), user.getString("Account"));
	}

	@Test
	public void payLeftUnpaidIsNotFinished() throws Exception {
		sdk.pay(activity, payInfo(), listener);
		awaitAnswers(2);
		Bundle order = (Bundle) answers.get(0);
		// First answer: the order bundle with Key 2001 and the GoGame order number, which the
		// server knows under user 10001.
		assertEquals(2001, order.getInt("Key"));
		assertEquals("10001", GoGameServer.start().order(order.getString("UserOrder")).getString("user_id"));
		// Unpaid ends with the code 2003 as the second answer.
		assertEquals(2003, answers.get(1));
	}

	@Test
	public void paidPayIsReportedAsPaidAfterItsOrderInBothClasses() throws Exception {
		YTPlatform.setPaid(true);
		sdk.pay(activity, payInfo(), listener);
		awaitAnswers(2);
		Properties props = new Properties();
		props.setProperty("usesdk", "45");
		props.setProperty("appid", "7001");
		props.setProperty("appkey", "ytkey");
		// The second class is built straight from ConfigInfo with the same three properties
		// startSdk would map, so both classes pay under the same config.
		CopyOfYoutuanGame.newInstance(activity, ConfigInfo.initConfigBean(activity, props, SdkTestSupport.APP_ID,
				SdkTestSupport.APP_KEY)).pay(activity, payInfo(), listener);
		awaitAnswers(4);
		// Steps by two: answers 0 and 1 belong to the GoGameSDK pay, answers 2 and 3 to
		// CopyOfYoutuanGame. In each pair the paid bundle must name the order of the order bundle.
		for (int i = 0; i < 4; i += 2) {
			Bundle order = (Bundle) answers.get(i), paid = (Bundle) answers.get(i + 1);
			assertEquals(2001, order.getInt("Key"));
			assertEquals(2000, paid.getInt("Key"));
			assertEquals(order.getString("UserOrder"), paid.getString("UserOrder"));
		}
	}

	@Test
	public void floatSwitchesAccountUntilLogoutReleasesIt() throws Exception {
		final List<Integer> codes = new ArrayList<Integer>();
		sdk.setCallBackListener(new SDKCallBackListener() {
			@Override
			public void onCallBack(int code, String msg) {
				codes.add(code);
			}
		});
		sdk.onResume(activity);
		// Resuming before login must not add the float view.
		assertNull(activity.getWindow().getDecorView().findViewWithTag("YTPlatform"));
		sdk.login(activity, listener);
		awaitAnswers(1);
		// After login a resume shows the float.
		sdk.onResume(activity);
		View floatView = activity.getWindow().getDecorView().findViewWithTag("YTPlatform");
		assertEquals(View.VISIBLE, floatView.getVisibility());
		floatView.performClick();
		// A click on the float reaches the game's callback as 2006.
		assertEquals(2006, (int) codes.get(0));
		sdk.onPause(activity);
		// Pause hides the float but keeps it attached. Only the logout below removes it from its
		// parent.
		assertEquals(View.GONE, floatView.getVisibility());
		sdk.logout(activity, payInfo().getUserInfo(), listener);
		awaitAnswers(2);
		assertEquals(2007, ((Bundle) answers.get(1)).getInt("Key"));
		assertNull(floatView.getParent());
	}

	@Test
	public void roleDataOfLoginAndNewRolesGoesToYoutuan() {
		RoleInfo role = new RoleInfo();
		role.setZoneId(3);
		role.setRoleName("hero");
		role.setRolelevel(12);
		// All four submit types are sent, but the expected log has only two entries from them,
		// types 1 and 2. Types 3 and 4 must add nothing.
		for (int type = 1; type <= 4; type++) {
			sdk.submitRoleInfo(activity, role, type);
		}
		UserInfo user = payInfo().getUserInfo();
		user.setNickName("nick");
		user.setGame_grade(5);
		// submitRoleData logs as type 1, taking the role name from the nick name and the level
		// from the game grade: nick and 5, in zone 3.
		sdk.submitRoleData(activity, user);
		List<String> collected = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YTPlatform")) {
			collected.add(item.msg);
		}
		assertEquals("[collectGameData type=1,zone=3,role=hero,level=12, collectGameData type=2,zone=3,role=hero,level=12,"
				+ " collectGameData type=1,zone=3,role=nick,level=5]", collected.toString());
	}
}
