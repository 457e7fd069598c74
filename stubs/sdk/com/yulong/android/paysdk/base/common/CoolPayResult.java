/*
 * Stand-in for the Coolpay SDK (com.yulong.android.paysdk.base.common): a payment's outcome (0:
 * paid, -1: failed, -2: cancelled).
 * Written from what CoolpadGame calls; not the store's SDK.
 */
package com.yulong.android.paysdk.base.common;

public class CoolPayResult {
	private final int resultStatus;
	private final String result;

	public CoolPayResult(int resultStatus, String result) {
		this.resultStatus = resultStatus;
		this.result = result;
	}

	public int getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
