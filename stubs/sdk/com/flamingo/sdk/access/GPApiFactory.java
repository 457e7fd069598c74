/*
 * Stand-in for the Guopan (flamingo) game SDK's GPApiFactory, written from its caller: one API whose
 * answers go at once to the observer passed in. Init needs app id and key; login needs init and
 * signs in an account (uin and token) made from the app id and a login counter; buy needs a login,
 * an order number and a price, and answers not paid unless a test called setPaid(true); exit answers
 * quit; uploadPlayerInfo needs the player and server ids. The player's switch and logout in the
 * float window reach the inner-event observer.
 */
package com.flamingo.sdk.access;

import android.content.Context;
import android.util.Log;

public class GPApiFactory {
	private static final GPApi API = new GPApi();
	private static boolean paid;

	public static IGPApi getGPApi() {
		return API;
	}

	/** Tests only: whether the following buys are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Tests only: the player switches to another account in the SDK's float window. */
	public static void switchAccountInFloatWindow() {
		API.signIn();
		API.eventObserver.onSdkSwitchAccount();
	}

	/** Tests only: the player logs out in the SDK's float window. */
	public static void logoutInFloatWindow() {
		API.uin = null;
		API.token = null;
		API.eventObserver.onSdkLogout();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static class GPApi implements IGPApi {
		private String appId;
		private String appKey;
		private int logins;
		private String uin;
		private String token;
		private IGPSDKInnerEventObserver eventObserver;

		@Override
		public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
			GPSDKInitResult result = new GPSDKInitResult();
			if (isEmpty(appId) || isEmpty(appKey)) {
				result.mInitErrCode = 2;
			} else {
				this.appId = appId;
				this.appKey = appKey;
			}
			obsv.onInitFinish(result);
		}

		@Override
		public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
			eventObserver = observer;
		}

		@Override
		public String getLoginToken() {
			return token;
		}

		@Override
		public String getLoginUin() {
			return uin;
		}

		@Override
		public void login(Context context, IGPUserObsv obsv) {
			GPUserResult result = new GPUserResult();
			if (appId == null) {
				result.mErrCode = 1;
				result.mExt = "sdk not init";
			} else {
				signIn();
			}
			obsv.onFinish(result);
		}

		private void signIn() {
			logins++;
			uin = appId + String.format("%05d", logins);
			token = Integer.toHexString((appKey + uin + System.nanoTime()).hashCode());
		}

		@Override
		public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
			GPPayResult result = new GPPayResult();
			if (uin == null || isEmpty(payment.mSerialNumber) || payment.mItemPrice <= 0) {
				result.mErrCode = -2;
			} else {
				result.mErrCode = paid ? 0 : -1;
				Log.i("GPApi", "buy " + payment.mItemName + " for order " + payment.mSerialNumber);
			}
			obsv.onPayFinish(result);
		}

		@Override
		public void exit(IGPExitObsv obsv) {
			uin = null;
			token = null;
			GPExitResult result = new GPExitResult();
			result.mResultCode = 1;
			obsv.onExitFinish(result);
		}

		@Override
		public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv obsv) {
			GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
			result.mResultCode = isEmpty(playerInfo.mPlayerId) || isEmpty(playerInfo.mServerId) ? 1 : 0;
			obsv.onUploadFinish(result);
		}
	}
}
