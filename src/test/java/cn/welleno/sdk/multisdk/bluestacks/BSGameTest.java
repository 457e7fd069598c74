/*
 * Tests the channel started with platform 12, collecting answers in a local list through one
 * listener. Login gets no answer at all, and pay gets exactly one, GoGame's order bundle. The
 * Order class gives SignUtil.objectForSign fixed getter values so the sign string can be compared
 * in full. mapForSign is checked on a map with a null value and a CP_TIMESTAMP key, and on an
 * empty map.
 */
package cn.welleno.sdk.multisdk.bluestacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;

import gogame.server.GoGameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The Bluestacks channel as written makes no store calls: login and pay stop after GoGame's part. */
@RunWith(RobolectricTestRunner.class)
public class BSGameTest {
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
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = SdkTestSupport.startSdk(12, "appid", "bs1", "partner", "p1");
		sdk.onCreate(activity);
	}

	@Test
	public void loginAnswersNothing() throws Exception {
		sdk.login(activity, listener);
		// Nothing can be awaited, so the sleep gives background work time to finish before the
		// looper is drained and the list is checked to be empty.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, sdk.getPlatformID());
		assertTrue(answers.isEmpty());
	}

	@Test
	public void payStopsAtTheGoGameOrder() throws Exception {
		UserInfo user = new UserInfo();
		user.setUserId("10001");
		PayInfo info = new PayInfo();
		info.setUserInfo(user);
		info.setProductId("p1");
		info.setProductName("60 gems");
		info.setAmount(6.0);
		sdk.pay(activity, info, listener);
		SdkTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !answers.isEmpty();
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// Draining the looper after the order and still finding one answer shows that no store
		// result follows.
		assertEquals(1, answers.size());
		Bundle order = (Bundle) answers.get(0);
		assertEquals(Contants.PAY_GOT_ORDER_CODE, order.getInt("Key"));
		assertTrue(order.getString("UserOrder").startsWith("GO"));
	}

	/**
	 * Fixed values let the test compare objectForSign's whole output. Only 6, Mage, o1 and 0.5
	 * show in it, with empty fields between them, then the key k, each followed by |.
	 */
	public static class Order {
		public String getOrderId() {
			return "o1";
		}

		public int getAmount() {
			return 6;
		}

		public double getPrice() {
			return 0.5;
		}

		public boolean getPaid() {
			return true;
		}

		public String getCp_signature() {
			return "old";
		}

		public String getNote() {
			return null;
		}

		public String getClassName() {
			return "Mage";
		}
	}

	@Test
	public void signStringsJoinSortedValuesThenTheKey() {
		assertEquals("6|Mage||o1||0.5|k|", SignUtil.objectForSign(new Order(), "k"));
		Map<String, String> map = new HashMap<String, String>();
		map.put("b", null);
		map.put("a", "1");
		map.put("CP_TIMESTAMP", "9");
		// From the map only a's value 1 and one empty field appear, then k, each followed by |. An
		// empty map gives the empty string, without even the key.
		assertEquals("1||k|", SignUtil.mapForSign(map, "k"));
		assertEquals("", SignUtil.mapForSign(new HashMap<String, String>(), "k"));
	}
}
