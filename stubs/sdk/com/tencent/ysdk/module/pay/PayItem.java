/*
 * Stand-in for Tencent YSDK's PayItem: the goods of a buyGoods call.
 * Written from its callers; not YSDK's code.
 */
package com.tencent.ysdk.module.pay;

public class PayItem {
	public String id;
	public String name;
	public String desc;
	/** 单价（游戏币） **/
	public int price;
	public int num;
}
