/*
 * Stand-in for the Coolpay SDK (com.yulong.android.paysdk.base): the answer of a payment.
 * Written from what CoolpadGame calls; not the store's SDK.
 */
package com.yulong.android.paysdk.base;

import com.yulong.android.paysdk.base.common.CoolPayResult;

public interface IPayResult {
	void onResult(CoolPayResult payResult);
}
