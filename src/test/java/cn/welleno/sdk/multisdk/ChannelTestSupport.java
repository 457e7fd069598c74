/*
 * Base class for channel tests that collects every answer the SDK sends the game into one ordered
 * list, which the listener and callback objects it hands out all share. Before each test it starts
 * GoGameServer, grants READ_PHONE_STATE and builds a fresh activity. login and pay note the list's
 * size before calling the SDK and read only what arrives afterwards. pay waits for the SDK's
 * progress dialog to close and drains the main looper, then turns the new answers into codes;
 * lastOrder scans back for the newest order number.
 */
package cn.welleno.sdk.multisdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;

import gogame.server.GoGameServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the channel tests share: the game's listeners, sign-in and a payment up to the store's answer. */
public abstract class ChannelTestSupport {
	/** what reached the game: a Bundle for a success, the code for a failure or callback */
	protected final List<Object> answers = new ArrayList<Object>();
	/**
	 * Rebuilt before every test; login and pay hand it to the SDK.
	 */
	protected Activity activity;

	@Before
	public void startServerAndActivity() {
		GoGameServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Each call makes a new listener object, but all of them add to the same answers list.
	 */
	protected ResultListener listener() {
		return new ResultListener() {
			@Override
			public void onSuccess(Bundle dataInfo) {
				answers.add(dataInfo);
			}

			@Override
			public void onFailture(int code, String msg) {
				answers.add(code);
			}
		};
	}

	protected SDKCallBackListener callback() {
		return new SDKCallBackListener() {
			@Override
			public void onCallBack(int code, String msg) {
				answers.add(code);
			}
		};
	}

	protected void awaitAnswers(final int count) throws Exception {
		SdkTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answers.size() >= count;
			}
		});
	}

	/** Signs in through the SDK and returns the game's answer. */
	protected Object login(GoGameSDK sdk) throws Exception {
		int before = answers.size();
		sdk.login(activity, listener());
		// Waiting for before + 1 lets login run again in the same test: with 2 answers already in,
		// it waits for a third and returns answers.get(2).
		awaitAnswers(before + 1);
		return answers.get(before);
	}

	protected static PayInfo payInfo(String userId) {
		UserInfo user = new UserInfo();
		user.setUserId(userId);
		user.setZoneName("S1");
		PayInfo info = new PayInfo();
		info.setUserInfo(user);
		info.setProductId("12");
		info.setProductName("60 gems");
		info.setCount(1);
		info.setAmount(6.0);
		info.setRoleId(77);
		info.setRoleName("hero");
		return info;
	}

	/**
	 * Pays through the SDK, waits for the order and the store's answer, and returns the codes the
	 * game got from this payment (Key of a success, the code of a failure).
	 */
	protected List<Integer> pay(GoGameSDK sdk, PayInfo info) throws Exception {
		int before = answers.size();
		sdk.pay(activity, info, listener());
		// Read straight after sdk.pay, so this is the dialog the SDK showed for this payment; the
		// wait below ends when the dialog is no longer showing.
		final Dialog progress = ShadowDialog.getLatestDialog();
		SdkTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		// Runs answers posted after the dialog closed, such as the store's result, so they are in
		// the list before the codes are read.
		shadowOf(Looper.getMainLooper()).idle();
		return codes(before);
	}

	/** The codes of the answers from the index on. */
	protected List<Integer> codes(int from) {
		List<Integer> codes = new ArrayList<Integer>();
		for (Object answer : answers.subList(from, answers.size())) {
			// A success counts by its bundle's Key, and getInt gives 0 when Key is absent; a
			// failure or callback counts by its bare code.
			codes.add(answer instanceof Bundle ? ((Bundle) answer).getInt(Contants.KEY_CODE) : (Integer) answer);
		}
		return codes;
	}

	/** The order number of the last payment that reached the game. */
	protected String lastOrder() {
		// Walks backwards so the newest bundle carrying a UserOrder wins; when no payment answer
		// has come, the result is null.
		for (int i = answers.size() - 1; i >= 0; i--) {
			if (answers.get(i) instanceof Bundle && ((Bundle) answers.get(i)).containsKey(Contants.KEY_USER_ORDER)) {
				return ((Bundle) answers.get(i)).getString(Contants.KEY_USER_ORDER);
			}
		}
		return null;
	}
}
