/*
 * Runs the YXF channel (usesdk 39) through the shared GameSide helper, with the application class
 * set to GoGameApplication_yxf. Every test starts from create(), then passes expected results to
 * next() or nothingMore() as text. YYReleaseSDK's paid and cancel flags choose the store outcome.
 * One test checks the static sign function against a fixed digest.
 */
package cn.welleno.sdk.multisdk.yxf;

import static org.junit.Assert.assertEquals;

import cn.welleno.api.GoGameApplication_yxf;
import cn.welleno.sdk.multisdk.GameSide;

import com.yaoyue.release.YYReleaseSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = GoGameApplication_yxf.class)
public class YXFanGameTest {
	private GameSide game;

	@Before
	public void setUp() throws Exception {
		// Config pairs follow the channel number: appid=yx1, appkey=key. The same "key" is the
		// last sign argument below.
		game = new GameSide(39, "appid", "yx1", "appkey", "key").create();
	}

	@Test
	public void loginActivatesTheStoreUserAtGoGame() throws Exception {
		// The store user id is expected as a 7 followed by four digits.
		game.login("7\\d{4}");
	}

	@Test
	public void paidOrderReportsTheGoGameOrderNumber() throws Exception {
		game.login("7\\d{4}");
		YYReleaseSDK.setPaid(true);
		String order = game.pay();
		game.next("2000 " + order);
	}

	@Test
	public void unpaidIsAFailure() throws Exception {
		game.login("7\\d{4}");
		game.pay();
		// Without the paid flag the pay fails with 2004 and the store's message.
		game.next("fail 2004 支付失败");
	}

	@Test
	public void paySignIsTheMd5OfTheSortedFieldsAndKey() {
		// The arguments are passed in this order, and the expected digest only matches for exactly
		// these seven values.
		assertEquals("b17ecc3464321ea3cb833d0c57c1af1c", YXFanGame.sign("yx1", "70001", "GO1", "7", "3", "600", "key"));
	}

	@Test
	public void cancelledLoginOnlyShowsTheStoreMessage() throws Exception {
		YYReleaseSDK.setCancel(true);
		game.sdk.login(game.activity, game.listener());
		// A cancelled login gives the game no answer at all. Only the toast shows it.
		game.nothingMore();
		assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitLogsTheGameOut() throws Exception {
		game.login("7\\d{4}");
		game.sdk.logout(game.activity, game.user, game.listener());
		// Exit reaches the game's listener as 2007 followed by 9.
		game.next("2007 9");
	}
}
