// Stand-in for the Ccmg store SDK: the order a pay answer is about.
package com.ccmggame.wrapper.bean;

public class OrderInfo {
	private final String payExt;

	public OrderInfo(String payExt) {
		this.payExt = payExt;
	}

	@Override
	public String toString() {
		return "OrderInfo[payExt=" + payExt + "]";
	}
}
