/*
 * Records every answer the SDK gives a game, in arrival order, so a test can block until the n-th
 * one arrives and read it. Successes are kept as their Bundle, and failures or callbacks as the
 * bare int code, so one list mixes both types. bundle(n) casts, and it throws ClassCastException
 * if the n-th answer was a code. The static helpers start GoGameServer, grant READ_PHONE_STATE,
 * build a Robolectric activity and build a fixed payment for user 10001.
 */
package cn.welleno.sdk.multisdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;

import gogame.server.GoGameServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the SDK answers the game, in order: a success's Bundle, a failure's or a callback's code. */
public class Answers implements ResultListener, SDKCallBackListener {
	/**
	 * Shared by all three listener methods and never cleared, so positions count from the moment
	 * this object was made.
	 */
	public final List<Object> got = new ArrayList<Object>();

	@Override
	public void onSuccess(Bundle dataInfo) {
		got.add(dataInfo);
	}

	@Override
	public void onFailture(int code, String msg) {
		got.add(code);
	}

	@Override
	public void onCallBack(int code, String msg) {
		got.add(code);
	}

	/** Waits for the n-th answer (from 1) and returns it. */
	public Object await(final int n) throws Exception {
		SdkTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return got.size() >= n;
			}
		});
		// n is 1-based: await(1) returns got.get(0).
		return got.get(n - 1);
	}

	public Bundle bundle(int n) throws Exception {
		return (Bundle) await(n);
	}

	/** Runs what is queued and checks that no more than n answers came. */
	public void assertCount(int n) {
		// Idling the main looper first delivers answers still posted to it, so a late extra answer
		// makes the check fail; the size must equal n exactly.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(n, got.size());
	}

	/** Starts the server stand-in and gives the activity the channels run in. */
	public static Activity activity() {
		GoGameServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	public static PayInfo payInfo(String productId, double amount) {
		UserInfo user = new UserInfo();
		user.setUserId("10001");
		user.setNickName("hero");
		user.setZoneId(3);
		PayInfo info = new PayInfo();
		info.setUserInfo(user);
		info.setProductId(productId);
		info.setProductName("60 gems");
		info.setProductMsg("gems");
		info.setCount(1);
		info.setAmount(amount);
		return info;
	}
}
