/*
 * Walks the pay screens GoGameSDK.pay opens when usesdk is 1, for 6.0 of "60 gems" by user 50001,
 * against GoGameServer and the Alipay and WeChat SDKs. pay builds the NewPayView from the intent
 * the game activity asked for; choose picks a channel from its grid and waits for the order answer
 * and for the screen to finish. Successes land in answers as "Key:UserOrder", failures as
 * "code:msg". Extra configuration pairs passed to pay reach startSdk, which is how the channel
 * list is narrowed.
 */
package cn.welleno.sdk.gosdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.gosdk.util.ResUtil;

import gogame.server.GoGameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** GoGame's own pay screens (usesdk=1) as GoGameSDK.pay opens them, with the real Alipay and WeChat SDKs. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
	/**
	 * Filled by the pay listener; the tests assert one answer only, so later SDK results must not
	 * add more.
	 */
	private final List<Object> answers = new ArrayList<Object>();
	private Activity game;

	@Before
	public void setUp() {
		GoGameServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The pay screen GoGameSDK.pay opens for 6.0 of "60 gems". */
	private NewPayView pay(String... pairs) throws Exception {
		UserInfo user = new UserInfo();
		user.setUserId("50001");
		PayInfo info = new PayInfo();
		info.setUserInfo(user);
		info.setProductId("p60");
		info.setProductName("60 gems");
		info.setCount(1);
		info.setAmount(6.0);
		SdkTestSupport.startSdk(1, pairs).pay(game, info, new ResultListener() {
			@Override
			public void onSuccess(Bundle dataInfo) {
				// A success carries an int Key and the order string, for example "2001:GO…".
				answers.add(dataInfo.getInt("Key") + ":" + dataInfo.getString("UserOrder"));
			}

			@Override
			public void onFailture(int code, String msg) {
				answers.add(code + ":" + msg);
			}
		});
		return (NewPayView) open(game);
	}

	private static Activity open(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	private static String text(Activity screen, String id) {
		return ((TextView) screen.findViewById(ResUtil.getId(screen, id))).getText().toString();
	}

	/** Picks a pay channel and waits for the order number; returns the order made. */
	private String choose(final NewPayView screen, int position) throws Exception {
		GridView grid = (GridView) screen.findViewById(ResUtil.getId(screen, "unipay_id_ChannelReco"));
		// Under the default configuration position 0 is Alipay and position 1 WeChat.
		grid.performItemClick(null, position, position);
		SdkTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are needed: the order answer can arrive before or after the
				// screen finishes.
				return !answers.isEmpty() && screen.isFinishing();
			}
		});
		String order = (String) answers.get(0);
		assertTrue(order, order.startsWith("2001:GO"));
		// The answer is "2001:" followed by the order, so substring(5) drops those five
		// characters: "2001:GO12" gives "GO12".
		return order.substring(5);
	}

	@Test
	public void alipayChoiceReportsTheOrderAndAlipayAnswersUnpaid() throws Exception {
		NewPayView screen = pay();
		assertEquals("60 gems", text(screen, "unipay_id_tittleOfferName"));
		// The amount 6.0 is split into the whole part "6" and the decimals ".00".
		assertEquals("6", text(screen, "unipay_id_tittleAmt"));
		assertEquals(".00", text(screen, "unipay_id_tittlePoint"));
		// the Alipay SDK refuses a second pay within three seconds of the device clock's start
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		String order = choose(screen, 0);
		// The server stores the Alipay order with type "1"; the unpaid result shows only a toast
		// and adds no second answer.
		assertEquals("1", GoGameServer.start().order(order).getString("type"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, answers.size());
	}

	@Test
	public void wechatChoiceReportsTheOrderAndReachesWechatWhichIsNotThere() throws Exception {
		NewPayView screen = pay();
		String order = choose(screen, 1);
		// WeChat orders are stored with type "2"; with no WeChat app present its SDK logs a failed
		// sendReq.
		assertEquals("2", GoGameServer.start().order(order).getString("type"));
		boolean refused = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
			refused |= item.msg.startsWith("sendReq failed");
		}
		assertTrue(refused);
		assertEquals(1, answers.size());
	}

	@Test
	public void backAsksThenCancelsThePay() throws Exception {
		NewPayView screen = pay();
		// Back, down then up, opens a confirmation dialog; its positive button reports code 2010
		// and finishes the screen.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(answers.isEmpty());
		assertFalse(screen.isFinishing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2010:用户取消支付", answers.get(0));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void onlyTheChannelsTheConfigAllowsAreOffered() throws Exception {
		// With Alipay switched off, WeChat is the only channel in the grid.
		NewPayView screen = pay("useAlipay", "false");
		GridView grid = (GridView) screen.findViewById(ResUtil.getId(screen, "unipay_id_ChannelReco"));
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("微信支付", grid.getAdapter().getItem(0));
	}

	@Test
	public void cardPaymentSendsTheTypedAmountToThePayPage() throws Exception {
		NewPayView screen = pay();
		// The card button starts PayCardView for a result instead of choosing a grid channel.
		screen.findViewById(ResUtil.getId(screen, "unipay_id_card")).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		Activity card = Robolectric.buildActivity(PayCardView.class, asked.intent).setup().get();
		// Bun_unicom picks the UNICOM card type that appears in the final form.
		card.findViewById(ResUtil.getId(card, "Bun_unicom")).performClick();
		((TextView) card.findViewById(ResUtil.getId(card, "et_card_amount"))).setText("15");
		((TextView) card.findViewById(ResUtil.getId(card, "et_card_number"))).setText("1234567890");
		((TextView) card.findViewById(ResUtil.getId(card, "et_card_pass"))).setText("9876");
		card.findViewById(ResUtil.getId(card, "bun_card_confirm")).performClick();
		// The card screen finishes with result code 20, which the pay screen receives and answers
		// by finishing and opening the web page.
		assertEquals(20, shadowOf(card).getResultCode());
		shadowOf(screen).receiveResult(asked.intent, 20, shadowOf(card).getResultIntent());
		assertTrue(screen.isFinishing());
		Activity web = open(screen);
		// The MyWebView is the first child of the content view; the form it loads carries the card
		// type, typed amount, card number and user id.
		MyWebView page = (MyWebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		String form = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(form, form.contains("name=\"card_type\" value=\"UNICOM\""));
		assertTrue(form, form.contains("name=\"order_amount\" value=\"15\""));
		assertTrue(form, form.contains("name=\"card_number\" value=\"1234567890\""));
		assertTrue(form, form.contains("name=\"user_id\" value=\"50001\""));
	}
}
