/*
 * Stand-in for TalkingData's game analytics (com.tendcloud.tenddata): charges and rewards of the
 * virtual currency, only recorded. Not the analytics SDK.
 */
package com.tendcloud.tenddata;

import java.util.ArrayList;
import java.util.List;

public class TDGAVirtualCurrency {
	/** Each call, as "method:arguments", in order. */
	public static final List<String> recorded = new ArrayList<String>();

	public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		recorded.add("onChargeRequest:" + orderId + "," + iapId + "," + currencyAmount + "," + currencyType + ","
				+ virtualCurrencyAmount + "," + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		recorded.add("onChargeSuccess:" + orderId);
	}

	public static void onReward(double amount, String reason) {
		recorded.add("onReward:" + amount + "," + reason);
	}
}
