/*
 * Stand-in for Tencent YSDK's PayRet: the result of a recharge or a purchase. ret 0 means the pay
 * screen ran and payState tells its outcome (0 paid, 1 cancelled, 2 error, -1 unknown); otherwise
 * flag tells why it could not run (3100 not logged in, 4001 cancelled, 4002 bad parameters).
 * Written from its callers; not YSDK's code.
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
	public int ret;
	public int flag;
	public String msg = "";
	public int payState;
	public int realSaveNum;
	public int payChannel;
	public int provideState;
	public String extendInfo = "";

	@Override
	public String toString() {
		return "PayRet{ret=" + ret + ",flag=" + flag + ",msg=" + msg + ",payState=" + payState + ",realSaveNum="
				+ realSaveNum + ",payChannel=" + payChannel + ",provideState=" + provideState + ",extendInfo="
				+ extendInfo + "}";
	}
}
