/*
 * Each test resets YSDKApi's static state and starts channel 24 on a fresh activity. Login has to
 * pass through the login-choice dialog, picked with choose(). The listener turns every result into
 * one text in answers and also keeps the login Bundles, so tests can compare the user ids of
 * several logins. Waits go through SdkTestSupport.await because the answers arrive later.
 */
package cn.welleno.sdk.multisdk.yyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;

import com.tencent.ysdk.api.YSDKApi;

import gogame.server.GoGameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The YYB channel (usesdk 24) through GoGameSDK, with the YSDK stand-in and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YYBGameTest {
	/** what reached the game: "Key:UserOrder" for a success bundle, the code for a failure */
	private final List<String> answers = new ArrayList<String>();
	/**
	 * Only Bundles that carry UserId, that is login answers, so logins.get(n) is the n-th
	 * successful login.
	 */
	private final List<Bundle> logins = new ArrayList<Bundle>();
	private Activity activity;

	private final ResultListener listener = new ResultListener() {
		@Override
		public void onSuccess(Bundle dataInfo) {
			if (dataInfo.containsKey("UserId")) {
				logins.add(dataInfo);
			}
			// Bundles without UserOrder give text such as "2007:null", which the switch test
			// checks.
			answers.add(dataInfo.getInt("Key") + ":" + dataInfo.getString("UserOrder"));
		}

		@Override
		public void onFailture(int code, String msg) {
			answers.add(String.valueOf(code));
		}
	};

	@Before
	public void setUp() {
		GoGameServer.start();
		// YSDKApi keeps its session and flags in static state, so each test resets them before
		// anything starts.
		YSDKApi.logout();
		YSDKApi.setPaying(false);
		YSDKApi.setUserCancels(false);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The pairs after 24 become config pairs, such as gameAppKey=midas-key or
	 * ysdkPayMethod=recharge.
	 */
	private GoGameSDK start(String... pairs) throws Exception {
		GoGameSDK sdk = SdkTestSupport.startSdk(24, pairs);
		sdk.onCreate(activity);
		return sdk;
	}

	private void awaitAnswers(final int count) throws Exception {
		SdkTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answers.size() >= count;
			}
		});
	}

	/** Picks QQ (positive) or WeChat in the login choice the channel shows. */
	private void choose(int button) {
		// The dialog title is checked so a click never lands on some other dialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("选择登录方式", shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
	}

	private void login(GoGameSDK sdk) throws Exception {
		sdk.login(activity, listener);
		choose(DialogInterface.BUTTON_POSITIVE);
		// Waits for one more answer than already exists, so login can be called again in a test
		// that already holds answers.
		awaitAnswers(answers.size() + 1);
	}

	/**
	 * Unit price 6 and count 2 against amount 12.0. The pay tests show which of the two prices
	 * each pay method sends.
	 */
	private static PayInfo payInfo() {
		UserInfo user = new UserInfo();
		user.setUserId("10001");
		user.setZoneId(3);
		PayInfo info = new PayInfo();
		info.setUserInfo(user);
		info.setProductId("gems60");
		info.setProductName("60 gems");
		info.setProductPrice(6f);
		info.setCount(2);
		info.setAmount(12.0);
		return info;
	}

	@Test
	public void loginActivatesTheQQAccountChosenInTheDialog() throws Exception {
		login(start());
		Bundle user = logins.get(0);
		assertEquals("go" + user.getString("UserId"), user.getString("Account"));
		assertTrue(user.getString("otherUserId").matches("[0-9A-F]{32}"));
	}

	@Test
	public void payBuysTheGoodsOfTheGoGameOrderAndReportsTheOrderPaid() throws Exception {
		GoGameSDK sdk = start("gameAppKey", "midas-key");
		login(sdk);
		YSDKApi.setPaying(true);
		sdk.pay(activity, payInfo(), listener);
		awaitAnswers(3);
		// Cuts off "2001:" to get the GoGame order number from the order answer.
		String order = answers.get(1).substring("2001:".length());
		assertEquals("2000:" + order, answers.get(2));
		// Traced: amount 12.0 becomes save=120, ten times the amount. For buyGoods, ext joins the
		// order and the unit price 6.0 with "*".
		assertEquals("buyGoods zone=1 save=120 ext=" + order + "*6.0", YSDKApi.lastPay());
		final GoGameServer server = GoGameServer.start();
		SdkTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// substring(5) drops "2000:". The server marks the order as YSDK-paid later, so
				// this waits for it instead of reading it once.
				return server.order(answers.get(2).substring(5)).optBoolean("ysdk_paid");
			}
		});
	}

	@Test
	public void rechargeSettingPaysTheAmountInCoinsAndACancelIsCodeOneAndBroadcast() throws Exception {
		GoGameSDK sdk = start("ysdkPayMethod", "recharge");
		// The channel object sits in GoGameSDK's private field sdkapi, so reflection is the only
		// way to give it the broadcast manager and receiver.
		Field api = GoGameSDK.class.getDeclaredField("sdkapi");
		api.setAccessible(true);
		YYBGame yyb = (YYBGame) api.get(sdk);
		yyb.lbm = LocalBroadcastManager.getInstance(activity);
		final List<String> results = new ArrayList<String>();
		yyb.mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				results.add(intent.getStringExtra("Result"));
			}
		};
		// Registered before login and pay, so the cancel broadcast below is caught.
		yyb.lbm.registerReceiver(yyb.mReceiver, new IntentFilter(YYBGame.ACTION_RESULT));
		login(sdk);
		sdk.pay(activity, payInfo(), listener);
		awaitAnswers(3);
		String order = answers.get(1).substring("2001:".length());
		// With recharge the same save=120 is sent, but ext carries the whole amount 12.0 rather
		// than the unit price.
		assertEquals("recharge zone=1 save=120 ext=" + order + "*12.0", YSDKApi.lastPay());
		assertEquals("1", answers.get(2));
		// LocalBroadcastManager hands out broadcasts on the main looper, so the receiver only runs
		// after the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(results.get(0).startsWith("用户取消支付"));
	}

	@Test
	public void loginCancelGivesThePlatformsCodeAndTheChoiceComesBack() throws Exception {
		GoGameSDK sdk = start();
		YSDKApi.setUserCancels(true);
		login(sdk);
		// The QQ pick is cancelled and gives 1001. The cancel flag stays set, so the WeChat pick
		// below gives 2002.
		assertEquals("1001", answers.get(0));
		sdk.login(activity, listener);
		choose(DialogInterface.BUTTON_NEGATIVE);
		awaitAnswers(2);
		assertEquals("2002", answers.get(1));
	}

	@Test
	public void aRememberedLoginSkipsTheChoiceAndASwitchShowsIt() throws Exception {
		GoGameSDK sdk = start();
		final List<Integer> callbacks = new ArrayList<Integer>();
		sdk.setCallBackListener(new SDKCallBackListener() {
			@Override
			public void onCallBack(int code, String msg) {
				callbacks.add(code);
			}
		});
		login(sdk);
		// The first dialog is kept to show later that no new choice dialog was opened.
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		sdk.logout(activity, null, null);
		sdk.login(activity, listener);
		awaitAnswers(2);
		// Logout with null user and listener must not forget the remembered login. Login then
		// skips the dialog and gives the same UserId.
		assertTrue(choice == ShadowDialog.getLatestDialog());
		assertEquals(logins.get(0).getString("UserId"), logins.get(1).getString("UserId"));
		sdk.switchAccount(activity, null, listener);
		assertEquals(2006, (int) callbacks.get(0));
		// The switch calls back 2006 and answers the listener with a 2007 bundle that has no
		// order.
		assertEquals("2007:null", answers.get(2));
		sdk.login(activity, listener);
		assertNotNull(ShadowDialog.getLatestDialog());
		// After the switch the choice dialog is shown again.
		assertTrue(choice != ShadowDialog.getLatestDialog());
	}

	@Test
	public void payRefusals() throws Exception {
		GoGameSDK sdk = start();
		// no YSDK login: the server gives no order
		sdk.pay(activity, payInfo(), listener);
		awaitAnswers(1);
		assertEquals("2004", answers.get(0));
		// the YSDK session ended after the login: YSDK answers 3100 and the login state is cleared
		login(sdk);
		YSDKApi.logout();
		sdk.pay(activity, payInfo(), listener);
		awaitAnswers(4);
		// Answers so far: 0 is "2004", 1 the login, 2 the order and 3 YSDK's 3100.
		assertEquals("3100", answers.get(3));
		sdk.login(activity, listener);
		// The 3100 cleared the remembered login, so the choice dialog comes back here.
		choose(DialogInterface.BUTTON_POSITIVE);
		awaitAnswers(5);
	}
}
