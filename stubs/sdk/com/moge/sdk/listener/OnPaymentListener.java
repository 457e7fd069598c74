/*
 * Stand-in for the Leyou (moge) game SDK: the answer of MGSDKManager.pay.
 */
package com.moge.sdk.listener;

public interface OnPaymentListener {
	void onPaySuccess(PaymentResult result);

	void onPayFailure(int resultCode, String message, String orderId);
}
