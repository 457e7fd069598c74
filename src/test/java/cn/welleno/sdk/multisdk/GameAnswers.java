/*
 * Listener for both result and callback answers. It keeps every code in arrival order and,
 * separately, the success bundles, so a test can wait for a count of answers and then read the
 * newest bundle. A success adds to both lists, while a failure or callback adds only to codes, so
 * positions in the two lists do not line up.
 */
package cn.welleno.sdk.multisdk;

import android.os.Bundle;

import cn.welleno.SdkTestSupport;
import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the game gets from the SDK: each answer's code (a bundle's Key, 0 without) and bundles. */
public class GameAnswers implements ResultListener, SDKCallBackListener {
	public final List<Integer> codes = new ArrayList<Integer>();
	public final List<Bundle> bundles = new ArrayList<Bundle>();

	@Override
	public void onSuccess(Bundle dataInfo) {
		bundles.add(dataInfo);
		// getInt returns 0 when the bundle has no Key, which is how a login success counts as code
		// 0.
		codes.add(dataInfo.getInt(Contants.KEY_CODE));
	}

	@Override
	public void onFailture(int code, String msg) {
		codes.add(code);
	}

	@Override
	public void onCallBack(int code, String msg) {
		codes.add(code);
	}

	/** Runs the main looper until count answers have come; returns the last one's code. */
	public int await(final int count) throws Exception {
		SdkTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return codes.size() >= count;
			}
		});
		// count is 1-based, and the code returned is that answer's: if more answers have already
		// arrived, it is not the newest one.
		return codes.get(count - 1);
	}

	/** A purchase of the game's user 10001. */
	public static PayInfo purchase(double amount) {
		UserInfo user = new UserInfo();
		user.setUserId("10001");
		user.setZoneName("S1");
		PayInfo info = new PayInfo();
		info.setUserInfo(user);
		info.setProductId("p60");
		info.setProductName("60 gems");
		info.setAmount(amount);
		info.setCount(1);
		return info;
	}

	public Bundle lastBundle() {
		return bundles.get(bundles.size() - 1);
	}
}
