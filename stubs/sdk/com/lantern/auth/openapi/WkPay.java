/*
 * Stand-in for the WiFi key (WiFi万能钥匙) SDK's pay. A request without order number or sign, or
 * whose amount is not written as 6.00, is refused (-1); otherwise the user leaves it unpaid (-2)
 * unless a test set it to pay (0). The answer reaches the game as message 2 on its application's
 * Handler (see WkLogin).
 */
package com.lantern.auth.openapi;

import android.app.Activity;
import android.util.Log;

import com.lantern.auth.stub.WkSDKResp;

public class WkPay {
	private static boolean paid;

	/** Tests only: whether the user pays from now on. */
	public static void setPaid(boolean pay) {
		paid = pay;
	}

	public static WkSDKParams createPayRequest() {
		return new WkSDKParams();
	}

	public static IWkAPI createPayAPI(final Activity activity) {
		return new IWkAPI() {
			@Override
			public void sendReq(WkSDKParams req) {
				boolean complete = req.mMerchantOrderNo != null && req.mSign != null && req.mSign.length() > 0
						&& req.mOrderAmount != null && req.mOrderAmount.matches("\\d+\\.\\d{2}");
				WkLogin.answer(2, new WkSDKResp(!complete ? -1 : paid ? 0 : -2, req.mMerchantOrderNo));
			}

			@Override
			public void onRelease() {
				Log.i("WkPay", "release " + activity.getLocalClassName());
			}
		};
	}
}
