/*
 * Stand-in for Tencent YSDK's PayListener: the answer to a recharge or a purchase.
 * Written from its callers; not YSDK's code.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {

	void OnPayNotify(PayRet ret);
}
