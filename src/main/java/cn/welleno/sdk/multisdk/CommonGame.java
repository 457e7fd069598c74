/*
 * Runs the shared login and pay flows that each channel subclass plugs into. login, pay and logout
 * store the caller's context and listener, then hand off to doLogin, SdkPay (then doSdkPay) or
 * doSdkLogout. The subclass reports back through onGotUserInfoByToken, onLoginFail, callPaySuccess
 * and callPayFail, which answer the stored listeners. The listeners, orderNumber and myuserInfo
 * are shared fields, so each new login or pay replaces what an earlier call left. The channel's
 * results must therefore arrive after the matching login or pay call.
 */
package cn.welleno.sdk.multisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.roleInfo.SubmitRoleInfoTask;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.SubmitDataListener;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * 渠道适配的公共流程：
 * 登录 = 渠道登录(doLogin) → 渠道凭证到 GoGame 服务器激活(onGotUserInfoByToken) → 回调游戏；
 * 支付 = GoGame 订单号(SdkPay) → 渠道支付(doSdkPay) → callPaySuccess / callPayFail。
 */
public abstract class CommonGame implements MultiSDKInterface {
	private static final String TAG = "CommonGame";

	protected Context context;
	protected Activity activity;
	protected ConfigInfo configInfo;
	protected Handler handler;

	protected ResultListener loginListener;
	protected ResultListener payListener;
	protected SDKCallBackListener logoutListener;
	protected SDKCallBackListener cbListener;

	/**
	 * payInfo, payTask and orderNumber belong to the latest pay call. A second pay before the
	 * first finishes overwrites them, so callPaySuccess then reports the newer order number.
	 */
	protected PayInfo payInfo;
	protected GotPayOrderTask payTask;
	protected String orderNumber;
	/** 下单成功时发给游戏的数据：Key=2001，UserOrder=订单号 **/
	protected Bundle dataInfo;
	protected Bundle mBundle = new Bundle();

	/** GoGame 服务器激活后的用户 **/
	protected SdkUserInfo myuserInfo;
	protected RoleInfo roleInfo;

	protected boolean isInitSucc = false;
	/** 初始化未完成时请求了登录，初始化成功后再登录 **/
	protected boolean isTryAgain = false;

	public CommonGame(Context context, ConfigInfo configInfo) {
		this.context = context;
		this.configInfo = configInfo;
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	/** 调起渠道登录，拿到凭证后调用 onGotUserInfoByToken **/
	protected abstract void doLogin();

	/** 用 orderNumber 调起渠道支付 **/
	protected abstract void doSdkPay();

	/** 渠道注销，结果交给 logoutListener **/
	protected abstract void doSdkLogout();

	@Override
	public void login(Context context, ResultListener listener) {
		// loginListener is stored before doLogin, so a subclass that answers at once, even inside
		// doLogin, already finds it.
		setContext(context);
		loginListener = listener;
		doLogin();
	}

	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		setContext(context);
		this.payInfo = payInfo;
		// payInfo and payListener must be in place before SdkPay, which reads payInfo for the
		// order request and answers payListener.
		payListener = listener;
		SdkPay();
	}

	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		setContext(context);
		logoutListener = listener;
		doSdkLogout();
	}

	/**
	 * activity changes only when the new context is an Activity. A later non-Activity context
	 * leaves the earlier Activity in place, so activity and context can come from different calls.
	 */
	private void setContext(Context context) {
		this.context = context;
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	/**
	 * 先向 GoGame 服务器取订单号，成功后通知游戏(2001)再调起渠道支付；失败时回调 2004
	 */
	public synchronized void SdkPay() {
		// The lock covers only building and starting the request; the listener methods run
		// whenever the task calls them, outside it.
		payTask = GotPayOrderTask.newInstance();
		payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
			@Override
			public void onGotOrderNumber(String order_number) {
				// An empty or null order number ends the flow here: payListener hears neither the
				// order code nor a failure, and doSdkPay is not called.
				if (Utils.isEmpty(order_number)) {
					return;
				}
				orderNumber = order_number;
				Utils.debug(TAG, "GotPayOrder success! orderNumber=" + order_number);
				dataInfo = new Bundle();
				dataInfo.putInt(Contants.KEY_CODE, Contants.PAY_GOT_ORDER_CODE);
				dataInfo.putString(Contants.KEY_USER_ORDER, order_number);
				// In a good purchase payListener gets onSuccess twice: here with
				// PAY_GOT_ORDER_CODE and later from callPaySuccess with PAY_SUCCESS_CODE. The game
				// must read KEY_CODE to tell them apart.
				if (payListener != null) {
					payListener.onSuccess(dataInfo);
				}
				// The game learns the order number before the channel payment starts, so it has it
				// even if the channel never answers.
				doSdkPay();
			}

			@Override
			public void onGotFail(int code, String msg) {
				Utils.debug(TAG, "GotPayOrder fail! code=" + code + ",msg=" + msg);
				if (payListener != null) {
					// The server's code and msg only reach the debug log; the game always gets
					// PAY_FAIL_CODE with PAY_NOT_FINISH_MSG.
					payListener.onFailture(Contants.PAY_FAIL_CODE, Contants.PAY_NOT_FINISH_MSG);
				}
			}
		});
	}

	/**
	 * 渠道凭证到 GoGame 服务器激活，成功后回调 UserId、Account、otherUserId
	 */
	public void onGotUserInfoByToken(String sid, String uin) {
		Utils.debug(TAG, "onGotUserInfoByToken uin=" + uin);
		GotUserInfoTask.newInstance().doRequest(context, configInfo, sid, uin, new UserInfoListener() {
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				// A null user and one whose isValid is false both count as failure, the same as a
				// failed request.
				if (userInfo != null && userInfo.isValid()) {
					myuserInfo = userInfo;
					// The login time is stored under the INSTALLATION map before the game is told.
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
					Bundle bundle = new Bundle();
					bundle.putString(Contants.KEY_ACCOUNT, userInfo.getGoUserAccount());
					bundle.putString(Contants.KEY_USER_ID, userInfo.getGoUserId());
					// KEY_OTHER_USER_ID carries getUserId, while KEY_USER_ID and KEY_ACCOUNT carry
					// the GoGame id and account.
					bundle.putString(Contants.KEY_OTHER_USER_ID, userInfo.getUserId());
					if (loginListener != null) {
						loginListener.onSuccess(bundle);
					}
				} else {
					onLoginFail(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				Utils.debug(TAG, "onGotUserInfoByToken fail! code=" + code + ",msg=" + msg);
				// Both failure paths give LOGIN_FAIL_CODE and the get_user_fail text; the
				// request's own code and msg go only to the debug log.
				onLoginFail(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
			}
		});
	}

	public void onLoginFail(int code, String msg) {
		if (loginListener != null) {
			loginListener.onFailture(code, msg);
		}
	}

	/** 支付成功：2000 与订单号 **/
	public void callPaySuccess() {
		Bundle bundle = new Bundle();
		bundle.putInt(Contants.KEY_CODE, Contants.PAY_SUCCESS_CODE);
		// This is the order number SdkPay stored last; if no order was obtained it is null here.
		bundle.putString(Contants.KEY_USER_ORDER, orderNumber);
		if (payListener != null) {
			payListener.onSuccess(bundle);
		}
	}

	public void callPayFail(int code, String msg) {
		if (payListener != null) {
			payListener.onFailture(code, msg);
		}
	}

	/**
	 * 角色数据上报 GoGame 服务器（ISaveGameInfo），供自己处理 submitRoleData 的渠道调用
	 */
	public void submitRoleDataToGo(Context context, UserInfo userInfo) {
		// Goes through the GoGameSDK singleton, so GoGameSDK.initSDK must have succeeded first.
		GoGameSDK.getGoGameSDK().getSdk().submitData(context, userInfo);
	}

	/**
	 * 角色信息上报 GoGame 服务器（ISaveGameInfo）；登录前没有用户，不上报
	 */
	public void onSubmitRoleInfoToServer(Context context, RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
		// myuserInfo stays null until a login has succeeded in this object. The outcome of the
		// report is only logged and never reaches the game.
		SubmitRoleInfoTask.newInstance().doRequest(context, roleInfo, myuserInfo, configInfo,
				new SubmitDataListener() {
					@Override
					public void onSubmitFinish(GameCenterInfo info) {
						Utils.debug(TAG, "submitRoleInfo finish");
					}

					@Override
					public void onGotFail(int code, String msg) {
						Utils.debug(TAG, "submitRoleInfo fail! code=" + code + ",msg=" + msg);
					}
				});
	}
}
