/*
 * Stand-in for TalkingData's game analytics (com.tendcloud.tenddata): missions begun, completed
 * and failed, only recorded. Not the analytics SDK.
 */
package com.tendcloud.tenddata;

import java.util.ArrayList;
import java.util.List;

public class TDGAMission {
	/** Each call, as "method:arguments", in order. */
	public static final List<String> recorded = new ArrayList<String>();

	public static void onBegin(String missionId) {
		recorded.add("onBegin:" + missionId);
	}

	public static void onCompleted(String missionId) {
		recorded.add("onCompleted:" + missionId);
	}

	public static void onFailed(String missionId, String cause) {
		recorded.add("onFailed:" + missionId + "," + cause);
	}
}
