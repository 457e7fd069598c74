/*
 * Drives PlatformGooglePlay as LoginActivity joins it, doing the Unity side's part: calls go in
 * through the platform's methods, and answers come back as messages that UnityPlayer records. Each
 * test clears those records and the recorded analytics calls, starts LoginActivity, takes the
 * platform from its static instance and uses up the first started activity, LoadingView. openNext
 * then builds whatever screen the game started next, so each screen is filled in and clicked as a
 * user would. Waits poll the recorded messages because answers arrive after server calls and
 * looper turns.
 */
package com.kw.snjhz.zqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.view.LoadingView;
import cn.welleno.sdk.gosdk.view.LoginView;
import cn.welleno.sdk.gosdk.view.NewPayView;

import com.RalroVio.ZhangMen.PlatformMsgParser;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.unity3d.player.UnityPlayer;

import gogame.server.GoGameAccounts;
import gogame.server.GoGameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The game bridge as LoginActivity joins it, doing the Unity side's part, on GoGame's own platform. */
@RunWith(RobolectricTestRunner.class)
public class PlatformGooglePlayTest {
	/**
	 * Kept so the last test can pause, stop and destroy the activity.
	 */
	private ActivityController<LoginActivity> controller;
	private LoginActivity game;
	private PlatformGooglePlay platform;

	@Before
	public void setUp() throws Exception {
		GoGameServer.start();
		// Resets the SDK and the recorded Unity and analytics lists. They are static and would
		// otherwise carry entries over from earlier tests.
		SdkTestSupport.resetSdk();
		UnityPlayer.sentMessages.clear();
		TDGAAccount.recorded.clear();
		TDGAMission.recorded.clear();
		TDGAItem.recorded.clear();
		TDGAVirtualCurrency.recorded.clear();
		controller = Robolectric.buildActivity(LoginActivity.class).setup();
		game = controller.get();
		// The static instance is read only after setup, so it is the one this LoginActivity made.
		platform = PlatformGooglePlay.mInstance;
		// Reading the LoadingView start takes it off the started-activity queue, so the first
		// openNext gets the screen a test opens.
		assertEquals(LoadingView.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	private Activity openNext() throws Exception {
		Intent next = shadowOf(game).getNextStartedActivity();
		// The screen is built with the very Intent the game sent, so it gets the game's extras.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	/** The message the Unity side got last through this method, parsed. */
	private static PlatformMsgParser awaitUnity(final String method, final int count) throws Exception {
		// Element 1 of each recorded message is the method name and element 2 its payload. The
		// count-th message for the method is parsed once and the wait ends.
		final PlatformMsgParser parser = new PlatformMsgParser();
		SdkTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				int seen = 0;
				for (String[] message : UnityPlayer.sentMessages) {
					if (message[1].equals(method) && ++seen == count) {
						parser.Parse(message[2]);
						return true;
					}
				}
				return false;
			}
		});
		return parser;
	}

	private void login() throws Exception {
		// The nanoTime suffix gives a new account each run, so adding it to the server never meets
		// an existing name.
		String account = "player" + System.nanoTime();
		GoGameAccounts.add(account, "secret", "13800000009");
		platform.Login("");
		LoginView screen = (LoginView) openNext();
		((TextView) screen.findViewById(ResUtil.getId(screen, "et_account"))).setText(account);
		((TextView) screen.findViewById(ResUtil.getId(screen, "et_pass"))).setText("secret");
		// The answer to the login click only comes later, so callers wait on OnLoginCallback.
		screen.findViewById(ResUtil.getId(screen, "bun_login")).performClick();
	}

	@Test
	public void loginAnswersUnityWithTheGoGameUser() throws Exception {
		login();
		PlatformMsgParser answer = awaitUnity("OnLoginCallback", 1);
		assertEquals("Success", answer.ReadValue("ErrCode", null));
		// Unity gets the GoGame user id as openId and the account name as accessToken.
		assertEquals(LoginActivity.user_id, answer.ReadValue("openId", null));
		assertEquals(LoginActivity.account, answer.ReadValue("accessToken", null));
		assertTrue(LoginActivity.account.startsWith("player"));
		assertEquals("setAccount:" + LoginActivity.user_id, TDGAAccount.recorded.get(0));
	}

	private static String payMessage(String payId) {
		PlatformMsgParser parser = new PlatformMsgParser();
		parser.WriteValue("orderId", "cp-1");
		parser.WriteValue("price", "6");
		parser.WriteValue("name", "60 gems");
		parser.WriteValue("desc", "gems");
		// A null payId is what the refused-pay test sends.
		parser.WriteValue("payId", payId);
		parser.WriteValue("balance", "100");
		parser.WriteValue("roleLevel", "20");
		parser.WriteValue("vip", "3");
		return parser.Serialize();
	}

	private static int unityMessages(String method) {
		int seen = 0;
		for (String[] message : UnityPlayer.sentMessages) {
			if (message[1].equals(method)) {
				seen++;
			}
		}
		return seen;
	}

	@Test
	public void payOpensThePayScreenAndAnswersUnityWhenTheOrderIsMade() throws Exception {
		login();
		awaitUnity("OnLoginCallback", 1);
		platform.Pay(payMessage("p60"));
		// The waiting dialog shows as soon as Pay is called and has to be closed by the pay
		// callback.
		assertTrue(PlatformGooglePlay.mAutoLoginWaitingDlg.isShowing());
		NewPayView screen = (NewPayView) openNext();
		assertEquals("60 gems", ((TextView) screen.findViewById(ResUtil.getId(screen, "unipay_id_tittleOfferName")))
				.getText().toString());
		GridView grid = (GridView) screen.findViewById(ResUtil.getId(screen, "unipay_id_ChannelReco"));
		// Picks the entry at position 1 of the pay channel grid, which completes the order in this
		// setup.
		grid.performItemClick(null, 1, 1);
		assertEquals("Success", awaitUnity("OnPayCallback", 1).ReadValue("ErrCode", null));
		assertFalse(PlatformGooglePlay.mAutoLoginWaitingDlg.isShowing());
		// The charge request records order cp-1, the name, price 6.0, CNY, 60.0 and Default.
		assertEquals("onChargeRequest:cp-1,60 gems,6.0,CNY,60.0,Default", TDGAVirtualCurrency.recorded.get(0));
		assertEquals("onChargeSuccess:cp-1", TDGAVirtualCurrency.recorded.get(1));
	}

	@Test
	public void cancelledOrFailedLoginAnswersUnityFailedWithoutLoggingInAgain() throws Exception {
		platform.Login("");
		LoginView screen = (LoginView) openNext();
		// Back on the login screen opens a confirm dialog. Its positive button gives up the login
		// and answers Unity Failed.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Failed", awaitUnity("OnLoginCallback", 1).ReadValue("ErrCode", null));
		platform.Login("");
		openNext();
		((ResultListener) MySession.getSession().get("Listener")).onFailture(1000, "activation refused");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Failed", awaitUnity("OnLoginCallback", 2).ReadValue("ErrCode", null));
		assertEquals(0, unityMessages("OnPayCallback"));
		// After both failures there must be no pay answer and no new login screen: a failed login
		// is not retried.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void refusedPayAnswersFailedAndTheWaitingEndsAfterTwoMinutes() throws Exception {
		// Without a payId the pay is refused at once, but the waiting dialog stays open.
		platform.Pay(payMessage(null));
		assertEquals("Failed", awaitUnity("OnPayCallback", 1).ReadValue("ErrCode", null));
		assertTrue(PlatformGooglePlay.mAutoLoginWaitingDlg.isShowing());
		// The dialog only closes once 120 seconds of main-looper time have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		assertFalse(PlatformGooglePlay.mAutoLoginWaitingDlg.isShowing());
	}

	@Test
	public void extendDataGoesToTheRoleOrToAnalyticsByItsWords() throws Exception {
		login();
		awaitUnity("OnLoginCallback", 1);
		platform.CommitExtendData("{\"scene\":\"startLevel\",\"startLevel\":\"1-1\"}");
		platform.CommitExtendData("{\"scene\":\"failLevel\",\"failLevel\":\"1-2\"}");
		platform.CommitExtendData("{\"scene\":\"buyItem\",\"itemName\":\"sword\",\"num\":\"3\",\"ingot\":\"12.5\"}");
		platform.CommitExtendData("{\"scene\":\"reward\",\"num\":\"5\",\"reason\":\"daily\"}");
		// failLevel records an empty second field, hence the trailing comma.
		assertEquals("[onBegin:1-1, onFailed:1-2,]", TDGAMission.recorded.toString());
		// The purchase keeps the ingot 12.5, while the use count 36 matches 3 × 12, the ingot
		// without its fraction.
		assertEquals("[onPurchase:sword,3,12.5, onUse:元宝,36]", TDGAItem.recorded.toString());
		assertEquals("[onReward:5.0,daily]", TDGAVirtualCurrency.recorded.toString());
		// The text starting with "ex:" must record nothing. The next line's reward therefore lands
		// at index 1.
		platform.CommitExtendData("ex:{\"scene\":\"createRole\"}");
		platform.CommitExtendData("{\"scene\":\"createRole\",\"roleId\":\"1001\",\"roleName\":\"hero\",\"roleLevel\":\"2\","
				+ "\"zoneId\":\"1\",\"zoneName\":\"s1\",\"roleCTime\":\"1456397360\",\"balance\":\"10\",\"vip\":\"0\","
				+ "\"partyname\":\"p\",\"gender\":\"m\",\"power\":\"99\",\"partyid\":\"7\"}");
		assertEquals("onReward:10.0,createRole", TDGAVirtualCurrency.recorded.get(1));
		// createRole also sets the account level for the logged-in user to the role level 2.
		assertTrue(TDGAAccount.recorded.contains("setLevel:" + LoginActivity.user_id + ",2"));
		assertTrue(platform.hasLoginUserInfo);
		platform.CommitExtendData("{\"scene\":\"levelUp\",\"roleId\":\"x\"}");
		// A levelUp with only a roleId adds no reward, so the count stays at the two from daily
		// and createRole.
		assertEquals(2, TDGAVirtualCurrency.recorded.size());
	}

	@Test
	public void exitLogsOutAndFinishesTheGame() throws Exception {
		platform.Exit();
		// Exit finishes the activity on the main looper, so it is only finishing once the looper
		// is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void accountSwitchLogsOutAndOpensTheLoginAgain() throws Exception {
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
		// Both the press and the long press of volume-down must be consumed. The long press opens
		// the confirm dialog for the account switch.
		assertTrue(game.onKeyLongPress(KeyEvent.KEYCODE_VOLUME_DOWN, down));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Success", awaitUnity("OnLoginOutCallback", 1).ReadValue("ErrCode", null));
		// After the logout answer, the login screen is started again.
		assertTrue(openNext() instanceof LoginView);
	}

	@Test
	public void memberCenterScreenshotAndWakeLock() throws Exception {
		// The wake lock is taken when the activity starts and must stay held until it is
		// destroyed.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		platform.EnterMemberCenter();
		// The member center is a send-mail intent to the support address, not a screen of its own.
		Intent mail = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("cs@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String shot = platform.Screenshot(game);
		assertNotNull(shot);
		// Screenshot returns a file URI, and the file it names must hold data.
		assertTrue(new File(URI.create(shot)).length() > 0);
		controller.pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
