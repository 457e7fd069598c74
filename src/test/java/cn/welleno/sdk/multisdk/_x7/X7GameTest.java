/*
 * Tests the channel started with platform 40 through GameSide, where SMPlatformManager's setPaid,
 * setCancel and logoutInUserCenter decide what the store does. game.next matches each expected
 * line in order, and a login's otherUserId must be s followed by hex digits.
 */
package cn.welleno.sdk.multisdk._x7;

import cn.welleno.sdk.multisdk.GameSide;

import com.smwl.smsdk.app.SMPlatformManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class X7GameTest {
	private GameSide game;

	@Before
	public void setUp() throws Exception {
		game = new GameSide(40, "appkey", "x7key", "AppSecret", "x7secret").create();
	}

	@Test
	public void loginActivatesTheStoreTokenAtGoGame() throws Exception {
		game.login("s[0-9a-f]+");
	}

	@Test
	public void paidOrderReportsTheGoGameOrderNumber() throws Exception {
		game.login("s[0-9a-f]+");
		SMPlatformManager.setPaid(true);
		String order = game.pay();
		game.next("2000 " + order);
	}

	@Test
	public void unpaidIsAFailureACancelIsACancel() throws Exception {
		game.login("s[0-9a-f]+");
		game.pay();
		// Unpaid, the payment fails with 2004 after the order line that pay() already consumed.
		// Each setCancel then makes the next pay or login a cancel, 2010 and 1001.
		game.next("fail 2004 创建订单失败或者支付失败");
		SMPlatformManager.setCancel(true);
		game.pay();
		game.next("fail 2010 用户取消支付");
		SMPlatformManager.setCancel(true);
		game.sdk.login(game.activity, game.listener());
		game.next("fail 1001 用户取消登录");
	}

	@Test
	public void storeLogoutOfTheAccountIsAnAccountSwitch() throws Exception {
		game.login("s[0-9a-f]+");
		game.login("s[0-9a-f]+");
		// A second login brings no callback, and nothing else is heard.
		game.nothingMore();
		SMPlatformManager.logoutInUserCenter();
		game.next("callback 2006");
		game.nothingMore();
	}

	@Test
	public void logoutExitsTheStoreOnlyWhenLoggedIn() throws Exception {
		// Before login, logout answers nothing; after login, the game hears 2007 with the user's
		// id, 9.
		game.sdk.logout(game.activity, game.user, game.listener());
		game.nothingMore();
		game.login("s[0-9a-f]+");
		game.sdk.logout(game.activity, game.user, game.listener());
		game.next("2007 9");
	}
}
