/*
 * Runs the Nox channel (usesdk 42) through the shared GameSide helper. GameSide holds the SDK, the
 * activity, the user and the listener. Tests chain create() and login(pattern), then pass each
 * expected result to next() as text and end with nothingMore(). Besides that, this file only
 * checks log lines and toasts. NoxSDKPlatform's paid and cancel flags pick the store outcome
 * before the call that depends on them.
 */
package cn.welleno.sdk.multisdk.yeshen;

import static org.junit.Assert.assertEquals;

import cn.welleno.sdk.multisdk.GameSide;

import com.bignox.sdk.NoxSDKPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YeshenGameTest {
	private GameSide game;

	@Before
	public void setUp() throws Exception {
		// Config pairs follow the channel number: appid=nox7, appkey=noxkey.
		game = new GameSide(42, "appid", "nox7", "appkey", "noxkey");
	}

	@Test
	public void loginActivatesTheStoreUserAtGoGame() throws Exception {
		// The pattern is the form the logged-in store user id is expected to take, for example
		// nox7-123.
		game.create().login("nox7-\\d+");
	}

	@Test
	public void paidOrderReportsTheGoGameOrderNumber() throws Exception {
		game.create().login("nox7-\\d+");
		// Without this the pay ends unpaid, as in the next test.
		NoxSDKPlatform.setPaid(true);
		String order = game.pay();
		game.next("2000 " + order);
	}

	@Test
	public void unpaidPassesTheStoreStatusOn() throws Exception {
		game.create().login("nox7-\\d+");
		game.pay();
		// The unpaid store status is passed on as a failure with 1503 and the store's own message.
		game.next("fail 1503 支付失败");
	}

	@Test
	public void loginAskedWhileInitRunsIsDoneWhenInitSucceeds() throws Exception {
		// onCreate starts init, and login is asked at once, before init finishes.
		game.sdk.onCreate(game.activity);
		game.login("nox7-\\d+");
		int storeLogins = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("doLogin~~~")) {
			storeLogins += item.msg.contains("登录成功") ? 1 : 0;
		}
		// Exactly one store login success must be logged. A login queued during init has to run
		// once when init succeeds, not once per request.
		assertEquals(1, storeLogins);
	}

	@Test
	public void loginBeforeAnyInitStartsInitThenLogsIn() throws Exception {
		// No create() first: the login itself has to start init.
		game.login("nox7-\\d+");
	}

	@Test
	public void cancelledLoginFailsWith1001() throws Exception {
		game.create();
		NoxSDKPlatform.setCancel(true);
		game.sdk.login(game.activity, game.listener());
		game.next("fail 1001 取消登录");
		assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchAfterTheStoreLoggedOutIsAnAccountSwitch() throws Exception {
		game.create().login("nox7-\\d+");
		game.sdk.switchAccount(game.activity, game.user, game.listener());
		// The first switch answer is 2007, given while the store has no user; the switch callback
		// only comes once an account is picked on the switch screen.
		game.next("2007 9");
		game.nothingMore();
		NoxSDKPlatform.pickAccountInSwitchScreen();
		game.next("callback 2006");
		game.nothingMore();
	}

	@Test
	public void exitLogsOutAndTellsTheGame() throws Exception {
		game.create().login("nox7-\\d+");
		game.sdk.logout(game.activity, game.user, game.listener());
		game.next("callback 2007");
		game.nothingMore();
		// The expected toast text ends with a space, exactly as the store shows it.
		assertEquals("注销成功 ", ShadowToast.getTextOfLatestToast());
	}
}
