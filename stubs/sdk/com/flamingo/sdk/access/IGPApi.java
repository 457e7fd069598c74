/*
 * Stand-in for the Guopan (flamingo) game SDK: the SDK's API, as GPApiFactory.getGPApi() gives it.
 */
package com.flamingo.sdk.access;

import android.content.Context;

public interface IGPApi {
	void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv);

	void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);

	String getLoginToken();

	String getLoginUin();

	void login(Context context, IGPUserObsv obsv);

	void buy(GPSDKGamePayment payment, IGPPayObsv obsv);

	void exit(IGPExitObsv obsv);

	void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv obsv);
}
