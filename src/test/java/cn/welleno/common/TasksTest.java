/*
 * Runs the SDK's GoGame server tasks, activation, role data submission and pay orders, against
 * GoGameServer from Robolectric. Every listener callback appends to answers, a success object or a
 * "code:msg" string, and awaitAnswers polls until enough have arrived. setUp starts the server,
 * builds a config with appid "10086" and key "key" from empty properties, grants READ_PHONE_STATE
 * and builds a plain activity for the tasks to run in. The last test swaps four endpoints for ones
 * that answer null and puts the kept ones back in finally, so later tests see the normal server.
 */
package cn.welleno.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.PayInfo;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.SubmitDataListener;
import cn.welleno.sdk.common.task.SubmitDataTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListenerUC;
import cn.welleno.sdk.gosdk.task.PayInfoListenerVivo;

import gogame.server.GoGameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

/** The SDK's GoGame server tasks against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
	/**
	 * Filled in callback order; the tests read entries by index, so they rely on answers arriving
	 * in the order the requests were made.
	 */
	private final List<Object> answers = new ArrayList<Object>();
	private ConfigInfo config;
	private Activity activity;

	@Before
	public void setUp() {
		GoGameServer.start();
		// Empty Properties, so every setting is a default except the two arguments.
		config = ConfigInfo.initConfigBean(RuntimeEnvironment.getApplication(), new Properties(), "10086", "key");
		// Granted before any task runs, so the tasks execute with READ_PHONE_STATE available.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Returns once at least count answers exist; extra answers do not fail the wait.
	 */
	private void awaitAnswers(final int count) throws Exception {
		SdkTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answers.size() >= count;
			}
		});
	}

	private void activate(String uin) {
		// Each uin gets its own session string, so repeating a uin repeats the same session as
		// well.
		GotUserInfoTask.newInstance().doRequest(activity, config, "session-" + uin, uin, new UserInfoListener() {
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				answers.add(userInfo);
			}

			@Override
			public void onGotFail(int code, String msg) {
				answers.add(code + ":" + msg);
			}
		});
	}

	@Test
	public void activationGivesEachChannelUserOneGoGameUser() throws Exception {
		activate("u1");
		activate("u2");
		// u1 is activated twice: the first and third answers must carry the same GoGame user id,
		// and u2 a different one.
		activate("u1");
		awaitAnswers(3);
		SdkUserInfo first = (SdkUserInfo) answers.get(0);
		assertTrue(first.isValid());
		assertEquals("u1", first.getUserId());
		// The GoGame account name is "go" followed by the GoGame user id.
		assertEquals("go" + first.getGoUserId(), first.getGoUserAccount());
		assertNotEquals(first.getGoUserId(), ((SdkUserInfo) answers.get(1)).getGoUserId());
		assertEquals(first.getGoUserId(), ((SdkUserInfo) answers.get(2)).getGoUserId());
	}

	private void submit(String userId) {
		UserInfo user = new UserInfo();
		user.setUserId(userId);
		// Zone 7 is what the success answer echoes back and what SubmitDataTask.myzoneId holds
		// afterwards.
		user.setZoneId(7);
		SubmitDataTask.newInstance().doRequest(activity, user, config, new SubmitDataListener() {
			@Override
			public void onSubmitFinish(GameCenterInfo info) {
				answers.add(info.getUserId() + "@" + info.getZoneId());
			}

			@Override
			public void onGotFail(int code, String msg) {
				answers.add(code + ":" + msg);
			}
		});
	}

	@Test
	public void roleDataIsSavedOrRefusedWithTheServersMessage() throws Exception {
		submit("10001");
		awaitAnswers(1);
		assertEquals("10001@7", answers.get(0));
		// A null user id makes the server refuse with code 0 and its own message, which reaches
		// onGotFail unchanged.
		submit(null);
		awaitAnswers(2);
		assertEquals("0:missing field user_id", answers.get(1));
		// myzoneId is static on SubmitDataTask and still holds 7 after the refused submission.
		assertEquals(7, SubmitDataTask.myzoneId);
	}

	@Test
	public void answersWithoutTheirDataReachTheListenersAsFailures() throws Exception {
		String[] methods = { "IGameActivation", "IGetOrderNumber", "IUC", "IVIVO" };
		// kept holds what each endpoint call returns, which the finally block reinstalls.
		GoGameServer.Endpoint[] kept = new GoGameServer.Endpoint[methods.length];
		for (int i = 0; i < methods.length; i++) {
			// start() is called again here only to reach the running server.
			kept[i] = GoGameServer.start().endpoint(methods[i], new GoGameServer.Endpoint() {
				@Override
				public JSONObject answer(JSONObject request) {
					// An answer with no data at all, for every method this test replaces.
					return null;
				}
			});
		}
		try {
			PayInfo pay = new PayInfo();
			pay.setUserInfo(new UserInfo());
			pay.setAmount(6.0);
			// Activation runs here against the replaced IGameActivation, so it fails too and
			// supplies one of the four answers.
			activate("u3");
			GotPayOrderTask.newInstance().doRequest(activity, config, pay, new PayInfoListener() {
				@Override
				public void onGotOrderNumber(String orderNumber) {
					answers.add(orderNumber);
				}

				@Override
				public void onGotFail(int code, String msg) {
					answers.add(code + ":" + msg);
				}
			});
			// The UC request also carries callback info, an amount string, a notify address and an
			// account id, passed as given.
			GotPayOrderTask.newInstance().doRequestUC(activity, config, pay, "cb", "6.0", "http://notify.example/uc", "acc",
					new PayInfoListenerUC() {
						@Override
						public void onGotOrderNumber(String callbackInfo, String amount, String notifyUrl, String cpOrderId,
								String accountId, String sign) {
							answers.add(cpOrderId);
						}

						@Override
						public void onGotFail(int code, String msg) {
							answers.add(code + ":" + msg);
						}
					});
			GotPayOrderTask.newInstance().doRequestVivo(activity, config, pay, "600", "gems", "60 gems", new PayInfoListenerVivo() {
				@Override
				public void onGotOrderInfo(String orderNumber, String accessKey, String orderAmount, String transNo,
						String signature) {
					answers.add(orderNumber);
				}

				@Override
				public void onGotFail(int code, String msg) {
					answers.add(code + ":" + msg);
				}
			});
			// Four answers: activation plus the three pay order requests.
			awaitAnswers(4);
		} finally {
			for (int i = 0; i < methods.length; i++) {
				GoGameServer.start().endpoint(methods[i], kept[i]);
			}
		}
		for (Object answer : answers) {
			// Every task turns the missing data into code -1000 with the same JSON parse error
			// message.
			assertEquals("-1000:JSON解析异常", answer);
		}
	}
}
