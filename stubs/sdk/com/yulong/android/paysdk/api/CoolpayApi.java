/*
 * Stand-in for the Coolpay SDK (com.yulong.android.paysdk.api): a payment opens the pay screen for
 * a result, and the result the game hands back through onPayResult is answered: cancelled when the
 * screen was cancelled, else failed unless a test set it to pay.
 * Written from what CoolpadGame calls; not the store's SDK.
 */
package com.yulong.android.paysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yulong.android.paysdk.base.IPayResult;
import com.yulong.android.paysdk.base.common.CoolPayResult;
import com.yulong.android.paysdk.base.common.CoolYunAccessInfo;
import com.yulong.android.paysdk.base.common.PayInfo;

public class CoolpayApi {
	private static final int PAID = 0;
	private static final int FAILED = -1;
	private static final int CANCELLED = -2;
	private static final int REQUEST_PAY = 0x6301;
	private static int payAnswer = FAILED;
	private final String appId;
	private IPayResult pending;

	private CoolpayApi(String appId) {
		this.appId = appId;
	}

	/** Only tests call this: the status the next payments answer (failed unless set; 0 pays). */
	public static void setPayAnswer(int status) {
		payAnswer = status;
	}

	public static CoolpayApi createCoolpayApi(Activity activity, String appId) {
		return new CoolpayApi(appId);
	}

	/** Fails at once a payment of another app, without price, order, name or signed-in account. */
	public void startPay(Activity activity, PayInfo payInfo, CoolYunAccessInfo account, final IPayResult result,
			int payType, int screen) {
		if (!appId.equals(payInfo.appId) || payInfo.price <= 0 || isEmpty(payInfo.cpOrder) || isEmpty(payInfo.name)
				|| isEmpty(account.accessToken) || isEmpty(account.openId)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					result.onResult(new CoolPayResult(FAILED, "bad order"));
				}
			});
			return;
		}
		pending = result;
		Intent intent = new Intent("com.yulong.android.paysdk.PAY");
		intent.putExtra("cpOrder", payInfo.cpOrder);
		intent.putExtra("price", payInfo.price);
		activity.startActivityForResult(intent, REQUEST_PAY);
	}

	public void onPayResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PAY || pending == null) {
			return;
		}
		IPayResult result = pending;
		pending = null;
		int status = resultCode == Activity.RESULT_CANCELED ? CANCELLED : payAnswer;
		result.onResult(new CoolPayResult(status, status == PAID ? "paid" : "not paid"));
	}

	private static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
