// Stand-in for the Times store SDK: the order a pay answer is about.
package com.haojiesdk.wrapper.bean;

public class HJOrderInfo {
	private final String payExt;

	public HJOrderInfo(String payExt) {
		this.payExt = payExt;
	}

	@Override
	public String toString() {
		return "HJOrderInfo[payExt=" + payExt + "]";
	}
}
