/*
 * Runs login, paid-order, result-code, switch and exit scenarios for TimesApi through a GameSide
 * fixture. setUp creates the fixture with 43 and calls create(), so every test starts after init.
 * Login user ids are expected as 5 followed by four digits. TimesApi's static switches decide
 * whether logins and pays are cancelled or paid.
 */
package cn.welleno.sdk.multisdk.times;

import cn.welleno.sdk.multisdk.GameSide;

import com.timessdk.wrapper.imp.TimesApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GoGameApplication.class)
public class TimesGameTest {
	private GameSide game;

	@Before
	public void setUp() throws Exception {
		game = new GameSide(43).create();
	}

	@Test
	public void loginActivatesTheStoreUserAtGoGame() throws Exception {
		game.login("5\\d{4}");
	}

	@Test
	public void paidOrderReportsTheGoGameOrderNumber() throws Exception {
		game.login("5\\d{4}");
		TimesApi.setPaid(true);
		String order = game.pay();
		game.next("2000 " + order);
	}

	@Test
	public void storeResultCodesMapToTheGameCodes() throws Exception {
		TimesApi.setCancel(true);
		game.sdk.login(game.activity, game.listener());
		// setCancel makes this login fail with 1001 and the given message. After a normal login,
		// an unpaid pay fails with 2004, and a cancel switch set again makes the next pay end in
		// 2010.
		game.next("fail 1001 取消登录");
		game.login("5\\d{4}");
		game.pay();
		game.next("fail 2004 pay fail");
		TimesApi.setCancel(true);
		game.pay();
		game.next("fail 2010 pay cancel");
	}

	@Test
	public void exitAndSwitchReachTheGame() throws Exception {
		game.login("5\\d{4}");
		game.sdk.switchAccount(game.activity, game.user, game.listener());
		game.next("2007 9");
		// nothingMore checks that only the 2007 answer came back before the switch-screen pick
		// sends callback 2006.
		game.nothingMore();
		TimesApi.pickAccountInSwitchScreen();
		game.next("callback 2006");
		game.nothingMore();
		game.sdk.logout(game.activity, game.user, game.listener());
		game.next("2007 9");
	}
}
