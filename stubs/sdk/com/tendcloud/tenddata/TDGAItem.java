/*
 * Stand-in for TalkingData's game analytics (com.tendcloud.tenddata): item purchases and uses,
 * only recorded. Not the analytics SDK.
 */
package com.tendcloud.tenddata;

import java.util.ArrayList;
import java.util.List;

public class TDGAItem {
	/** Each call, as "method:arguments", in order. */
	public static final List<String> recorded = new ArrayList<String>();

	public static void onPurchase(String item, int number, double price) {
		recorded.add("onPurchase:" + item + "," + number + "," + price);
	}

	public static void onUse(String item, int number) {
		recorded.add("onUse:" + item + "," + number);
	}
}
