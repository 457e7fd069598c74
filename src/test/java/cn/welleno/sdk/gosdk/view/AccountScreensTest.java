/*
 * Walks the account screens GoGameSDK.login opens when usesdk is 1, through Robolectric activities
 * talking to GoGameServer. login starts the SDK and builds the LoginView from the intent the game
 * activity asked for; type, click, open and the await helpers stand in for the user and for the
 * wait on background requests. A finished login lands in answers as "Account/UserId", a failure as
 * "code:msg". Accounts are seeded in GoGameAccounts under unique names, and activity results are
 * handed back by hand with returnResult, since Robolectric records started activities instead of
 * running them.
 */
package cn.welleno.sdk.gosdk.view;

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
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.gosdk.util.ResUtil;

import gogame.server.GoGameAccounts;
import gogame.server.GoGameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** GoGame's own account screens (usesdk=1) as GoGameSDK.login opens them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	/**
	 * Filled by the login listener; tests check it is empty when a failure must stay on screen.
	 */
	private final List<Object> answers = new ArrayList<Object>();
	private Activity game;

	@Before
	public void setUp() throws Exception {
		GoGameServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A fresh account name for this JVM's server. */
	private static String newAccount() {
		// nanoTime keeps names unique across tests, since accounts stay in the server for the
		// whole JVM run.
		return "player" + System.nanoTime();
	}

	/** The login screen GoGameSDK.login opens on usesdk=1. */
	private LoginView login() throws Exception {
		// startSdk(1) configures usesdk 1, the case in which login opens GoGame's own login
		// screen.
		SdkTestSupport.startSdk(1).login(game, new ResultListener() {
			@Override
			public void onSuccess(Bundle dataInfo) {
				answers.add(dataInfo.getString("Account") + "/" + dataInfo.getString("UserId"));
			}

			@Override
			public void onFailture(int code, String msg) {
				answers.add(code + ":" + msg);
			}
		});
		// The first activity started by login must be a LoginView, or the cast fails.
		return (LoginView) open(game);
	}

	private static Activity open(Activity from) throws Exception {
		// Takes the next recorded start intent and builds that class with it through setup; each
		// call consumes one recorded start.
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	/**
	 * Views are found by resource name through ResUtil.getId, so a renamed layout id fails here.
	 */
	private static void type(Activity screen, String id, String text) {
		((TextView) screen.findViewById(ResUtil.getId(screen, id))).setText(text);
	}

	private static void click(Activity screen, String id) {
		screen.findViewById(ResUtil.getId(screen, id)).performClick();
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		SdkTestSupport.await(condition);
	}

	private void awaitAnswer() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !answers.isEmpty();
			}
		});
	}

	private static void awaitToast(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void awaitFinish(final Activity screen) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	/** Hands the screen's result to the one that started it, as Android does when it finishes. */
	private static void returnResult(Activity parent, Activity child) {
		// Takes the parent's recorded start-for-result and calls its result handling with the
		// child's result code and intent.
		ShadowActivity.IntentForResult asked = shadowOf(parent).getNextStartedActivityForResult();
		shadowOf(parent).receiveResult(asked.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void goodAccountLogsInAndIsRemembered() throws Exception {
		String account = newAccount();
		GoGameAccounts.add(account, "secret", "13800000001");
		LoginView screen = login();
		type(screen, "et_account", account);
		type(screen, "et_pass", "secret");
		click(screen, "bun_login");
		awaitAnswer();
		// The user id reported after the slash begins with 5, as GoGameServer hands them out.
		assertTrue(((String) answers.get(0)).startsWith(account + "/5"));
		assertTrue(screen.isFinishing());
		// A second login screen must show the account name remembered from the successful login.
		LoginView again = login();
		assertEquals(account, ((TextView) again.findViewById(ResUtil.getId(again, "et_account"))).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		String account = newAccount();
		GoGameAccounts.add(account, "secret", "13800000002");
		LoginView screen = login();
		type(screen, "et_account", account);
		type(screen, "et_pass", "wrong");
		click(screen, "bun_login");
		// The server's refusal is shown as a toast; the listener gets nothing and the login button
		// is enabled again.
		awaitToast("登录失败！ 密码错误");
		assertTrue(answers.isEmpty());
		assertTrue(screen.findViewById(ResUtil.getId(screen, "bun_login")).isEnabled());
	}

	@Test
	public void emptyFieldIsRefusedOnTheScreen() throws Exception {
		LoginView screen = login();
		type(screen, "et_account", "");
		type(screen, "et_pass", "secret");
		click(screen, "bun_login");
		// Empty fields are caught on the screen itself with a toast, before any request is sent.
		assertEquals("账号不能为空，请输入账号", ShadowToast.getTextOfLatestToast());
		type(screen, "et_account", "someone");
		type(screen, "et_pass", "");
		click(screen, "bun_login");
		assertEquals("密码不能为空，请输入密码", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.findViewById(ResUtil.getId(screen, "bun_login")).isEnabled());
	}

	@Test
	public void backAsksThenCancelsTheLogin() throws Exception {
		LoginView screen = login();
		// Back, down then up, only opens a confirmation dialog; the screen stays and nothing is
		// reported.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(answers.isEmpty());
		assertFalse(screen.isFinishing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog's positive button posted, which reports code 1001 and finishes
		// the screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1001:用户取消登录", answers.get(0));
		assertTrue(screen.isFinishing());
	}

	/** A login of an account with no phone goes on to the binding screen; skipping it reports the login. */
	private void skipBindingAndAwaitLogin(LoginView screen, String account) throws Exception {
		// An account with no phone gets this prompt and then the TiePhoneView; skipping binding
		// still reports the login.
		awaitToast("为了你的账号安全，请绑定手机号。");
		Activity tie = open(screen);
		assertTrue(tie instanceof TiePhoneView);
		click(tie, "bun_skip");
		awaitAnswer();
		assertTrue(((String) answers.get(0)).startsWith(account + "/5"));
	}

	@Test
	public void registrationLogsTheNewAccountIn() throws Exception {
		String account = newAccount();
		LoginView screen = login();
		// "button1" opens the registration screen.
		click(screen, "button1");
		Activity register = open(screen);
		type(register, "et_account", account);
		type(register, "et_pass", "pw1");
		click(register, "bun_register");
		awaitFinish(register);
		// Registration finishes with result code 30, which the login screen receives through
		// returnResult and treats as a login to carry on.
		assertEquals(30, shadowOf(register).getResultCode());
		returnResult(screen, register);
		skipBindingAndAwaitLogin(screen, account);
		// The registration screen is still built, so a second click tries the same name and the
		// server answers that the account exists.
		click(register, "bun_register");
		awaitToast("注册失败！ 账号已存在");
	}

	@Test
	public void oneClickRegistrationShowsTheMadeAccountAndLogsIn() throws Exception {
		LoginView screen = login();
		// One-click registration makes an account itself; bun_enter is enabled only once the made
		// account is on screen.
		click(screen, "bun_registerIK");
		final Activity ik = open(screen);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ik.findViewById(ResUtil.getId(ik, "bun_enter")).isEnabled();
			}
		});
		String account = ((TextView) ik.findViewById(ResUtil.getId(ik, "tv_account"))).getText().toString();
		// Made account names begin with "gg".
		assertTrue(account.startsWith("gg"));
		click(ik, "bun_enter");
		assertEquals(30, shadowOf(ik).getResultCode());
		returnResult(screen, ik);
		skipBindingAndAwaitLogin(screen, account);
	}

	@Test
	public void phoneBindingNeedsTheSentCodeThenReportsTheLogin() throws Exception {
		String account = newAccount();
		// A null phone, so this login must pass through the binding screen.
		GoGameAccounts.add(account, "secret", null);
		LoginView screen = login();
		type(screen, "et_account", account);
		type(screen, "et_pass", "secret");
		click(screen, "bun_login");
		awaitToast("为了你的账号安全，请绑定手机号。");
		Activity tie = open(screen);
		type(tie, "et_phonenum", "13900000003");
		click(tie, "getcode");
		awaitToast("success");
		String code = GoGameAccounts.smsCode("13900000003");
		assertNotNull(code);
		// Picks a code sure to differ from the sent one: "111111" if the sent code is "000000",
		// otherwise "000000".
		type(tie, "et_phoneicode", "000000".equals(code) ? "111111" : "000000");
		click(tie, "bun_phonesure");
		awaitToast("手机绑定失败！ 验证码错误");
		type(tie, "et_phoneicode", code);
		click(tie, "bun_phonesure");
		awaitAnswer();
		assertTrue(((String) answers.get(0)).startsWith(account + "/5"));
		// The sent code is used up once binding succeeds.
		assertNull(GoGameAccounts.smsCode("13900000003"));
	}

	@Test
	public void passwordChangeWithTheSmsCodeLetsTheNewPasswordIn() throws Exception {
		String account = newAccount();
		GoGameAccounts.add(account, "old", "13700000004");
		LoginView screen = login();
		// "button2" opens the password change screen.
		click(screen, "button2");
		Activity change = open(screen);
		type(change, "et_phonenum", "13700000004");
		click(change, "getcode");
		awaitToast("success");
		type(change, "et_phoneicode", GoGameAccounts.smsCode("13700000004"));
		type(change, "et_newpass", "new");
		click(change, "bun_phonesure");
		awaitFinish(change);
		// Also waits for the server to use up the sms code, so the login that follows sees the new
		// password.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return GoGameAccounts.smsCode("13700000004") == null;
			}
		});
		type(screen, "et_account", account);
		type(screen, "et_pass", "new");
		click(screen, "bun_login");
		awaitAnswer();
		assertTrue(((String) answers.get(0)).startsWith(account + "/5"));
	}
}
