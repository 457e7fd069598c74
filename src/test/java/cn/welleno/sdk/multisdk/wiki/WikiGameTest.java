/*
 * Runs the WiFi-key channel (usesdk 46) through GoGameSDK on a plain Robolectric activity. All
 * listener results go into one answers list: success Bundles are added as they are, failure codes
 * as Integers. loggedIn clears the list and then waits for the login answer, so index 0 is always
 * the login and the pay answers follow it. The pay tests change WkPay's paid flag and the
 * AppSecret config pair to decide whether the order is signed and paid.
 */
package cn.welleno.sdk.multisdk.wiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;

import com.lantern.auth.openapi.WkPay;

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
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WikiGameTest {
	/**
	 * Mixed list. Bundles come from onSuccess and Integer codes from onFailture, so each reader
	 * casts by the position it expects.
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

	@Before
	public void setUp() {
		GoGameServer.start();
		WkPay.setPaid(false);
		// The phone-state permission is granted before the activity is built, so the SDK start can
		// read device data without being refused.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private GoGameSDK loggedIn(String... pairs) throws Exception {
		GoGameSDK sdk = SdkTestSupport.startSdk(46, pairs);
		sdk.onCreate(activity);
		// The list is cleared here, after onCreate, so nothing from start-up moves the login
		// answer away from index 0.
		answers.clear();
		sdk.login(activity, listener);
		awaitAnswers(1);
		return sdk;
	}

	private void awaitAnswers(final int count) throws Exception {
		// SdkTestSupport.await polls this condition. Answers come from other threads or later
		// looper turns, so the size can only be read and never assumed at once.
		SdkTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answers.size() >= count;
			}
		});
	}

	private List<Object> pay(GoGameSDK sdk) throws Exception {
		UserInfo user = new UserInfo();
		user.setUserId("10001");
		PayInfo info = new PayInfo();
		info.setUserInfo(user);
		info.setProductId("p1");
		info.setProductName("60 gems");
		info.setAmount(6.0);
		sdk.pay(activity, info, listener);
		// One login answer plus two pay answers makes three. subList(1, 3) is a view of the order
		// answer at 1 and the final result at 2.
		awaitAnswers(3);
		return answers.subList(1, 3);
	}

	@Test
	public void loginAnswerOnTheApplicationHandlerIsActivatedAtGoGame() throws Exception {
		loggedIn("appid", "wk9");
		Bundle user = (Bundle) answers.get(0);
		// The store user id handed to GoGame is the auth code kept in WikiGame's static field.
		assertEquals(WikiGame.mAuthcode, user.getString("otherUserId"));
		assertTrue(WikiGame.mAuthcode.startsWith("wk"));
		assertEquals("go" + user.getString("UserId"), user.getString("Account"));
	}

	@Test
	public void payLeftUnpaidFails() throws Exception {
		List<Object> result = pay(loggedIn("appid", "wk9", "AppSecret", "s3cret"));
		// Even an unpaid pay first reports the order as got. Only the second answer carries the
		// failure.
		assertEquals(Contants.PAY_GOT_ORDER_CODE, ((Bundle) result.get(0)).getInt("Key"));
		assertEquals(Contants.PAY_FAIL_CODE, result.get(1));
	}

	@Test
	public void paidPaySucceedsOnlyWhenSigned() throws Exception {
		WkPay.setPaid(true);
		// The default locale is changed for the whole JVM, so it is saved here and put back in
		// finally, even if an assertion throws.
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // a device that writes 6,00
		try {
			List<Object> result = pay(loggedIn("appid", "wk9", "AppSecret", "s3cret"));
			Bundle paid = (Bundle) result.get(1);
			assertEquals(Contants.PAY_SUCCESS_CODE, paid.getInt("Key"));
			// The paid answer must name the same order as the earlier got-order answer.
			assertEquals(((Bundle) result.get(0)).getString("UserOrder"), paid.getString("UserOrder"));
		} finally {
			Locale.setDefault(before);
		}
		// WkPay is still paid, but without the AppSecret pair the pay must fail. This is the
		// unsigned half of the test name.
		assertEquals(Contants.PAY_FAIL_CODE, pay(loggedIn("appid", "wk9")).get(1));
	}

	@Test
	public void resumeAndPauseReportTheHomePage() throws Exception {
		GoGameSDK sdk = SdkTestSupport.startSdk(46, "appid", "wk9");
		sdk.onResume(activity);
		sdk.onPause(activity);
		List<String> pages = new ArrayList<String>();
		// The page markers are read from Android log lines under tag WKData, in the order they
		// were written.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WKData")) {
			pages.add(item.msg);
		}
		assertEquals("[pageStart home, pageEnd home]", pages.toString());
	}
}
