/*
 * Adapts TimesApi to the shared CommonGame flow. When onCreate gets an Activity, it initialises
 * the SDK and registers one result listener. That listener turns numeric codes into init state,
 * login results, logout callbacks and account-switch callbacks. Login, pay, logout and switch
 * requests go to TimesApi only after the listener has seen the init-success code, and their
 * outcomes arrive later through that listener or, for payment, a second one. Payment builds an
 * HJPayInfo from the inherited payInfo, roleInfo and orderNumber, and lifecycle and intent events
 * are forwarded to TimesApi unchanged.
 */
package cn.welleno.sdk.multisdk.times;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.welleno.api.Contants;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKSwitchAccountInterface;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.haojiesdk.wrapper.bean.HJOrderInfo;
import com.haojiesdk.wrapper.bean.HJPayInfo;
import com.haojiesdk.wrapper.bean.HJUserInfo;
import com.haojiesdk.wrapper.listener.HJResultDispatchListener;
import com.timessdk.wrapper.imp.TimesApi;

import java.math.BigDecimal;

public class TimesGame extends CommonGame implements MultiSDKInterface,
	MultiSDKCallBackInterface, MultiSDKLifeMangeInterface,
	MultiSDKMoreLifeManageInterface, MultiSDKSwitchAccountInterface,
	MultiSDKOnIntentInterface {

	/**
	 * Sent to the SDK as the notify URI in every HJPayInfo built by getHJPayInfo.
	 */
	private static String PAY_NOTIFY_URI = "http://pay.example/icallback.php/icallback/ICallback43";

	public TimesGame(Context context, ConfigInfo configBean) {
		super(context, configBean);
	}

	/**
	 * Only an Activity context is accepted; a null or non-Activity context leaves context and
	 * activity unchanged and starts no SDK init.
	 */
	@Override
	public void onCreate(Context context) {

		if (context != null && context instanceof Activity) {
			this.context = context;
			this.activity = (Activity) context;

			// 初始化SDK
			initSdk();
		}
	}

	/**
	 * Init completes asynchronously: isInitSucc becomes true only when dispatchListener later
	 * receives code 0.
	 */
	private void initSdk() {
		// 天赐SDK初始化
		TimesApi.getInstance().init(activity, dispatchListener);
	}

	/**
	 * A single listener handles all non-payment results; each listed code changes state or is
	 * forwarded to the game, and any other code is only logged.
	 */
	private HJResultDispatchListener<HJUserInfo> dispatchListener = new HJResultDispatchListener<HJUserInfo>() {

		@Override
		public void dispatchResult(int code, String message, HJUserInfo hjUserInfo) {

			Utils.debug("CommonGame", "times result-->" + " code=" + code + ",message=" + message);
			switch (code) {
			case 0: // init 初始化成功
				isInitSucc = true;
				break;

			case 1: // 用户获取成功，直接使用Token换取用户信息，登录
				// A success code with a null user object is dropped without any login callback.
				if (hjUserInfo != null) {
					String token = hjUserInfo.getToken();
					String userId = hjUserInfo.getUserId();
					onGotUserInfoByToken(token, userId);
				}
				break;
			case 2: // 用户获取失败
				onLoginFail(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
				break;
			case 3: // 用户取消登录
				onLoginFail(Contants.LOGIN_CANCEL_CODE, "取消登录");
				break;
			case 7: // 用户退出游戏
				// Delivered to the listener saved by logout; if logout never stored a listener,
				// the exit goes unreported.
				if (logoutListener != null) {
					logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
				}
				break;
			case -1: // init 初始化失败
				isInitSucc = false;
				break;
			case 18: // 用户切换账号
				if (cbListener != null) {
					cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
				}
				break;
			}

		}
	};


	/**
	 * Before init success this does nothing, and no login callback is sent.
	 */
	@Override
	protected void doLogin() {
		// 调用天赐SDK登录
		if(isInitSucc) {
			TimesApi.getInstance().login();
		}
	}

	@Override
	protected void doSdkPay() {

		// Both checks must pass; otherwise no payment starts and no pay callback is made.
		if(isInitSucc && activity != null) {
			// 配置支付信息
			HJPayInfo hjPayInfo = getHJPayInfo();
			// 调用支付
			TimesApi.getInstance().pay(activity, hjPayInfo, hjResultDispatchListener);
		}

	}

	/**
	 * Pay results map onto CommonGame callbacks; code -2 and any unlisted code end the request
	 * without a callback.
	 */
	private HJResultDispatchListener<HJOrderInfo> hjResultDispatchListener = new HJResultDispatchListener<HJOrderInfo>() {

		@Override
		public void dispatchResult(int code, String message, HJOrderInfo hjOrderInfo) {

			Utils.debug("CommonGame", "times pay result-->" + " code=" + code + ",message=" + message);
			switch (code) {
			case 10: // 购买成功
				callPaySuccess();
				break;
			case 11: // 用户购买取消
				callPayFail(Contants.PAY_CANCEL_CODE, message);
				break;
			case 12: // 购买失败
				callPayFail(Contants.PAY_FAIL_CODE, message);
				break;
			case -2:
				break;
			}

		}
	};

	/**
	 * Reads payInfo, orderNumber and roleInfo, so these must be set before a payment starts. The
	 * amount passes through doubleValue, so an amount of 6 becomes BigDecimal 6.0. Role fields and
	 * the app name are filled only when roleInfo is non-null.
	 */
	private HJPayInfo getHJPayInfo() {

		HJPayInfo hjPayInfo = new HJPayInfo();
		// 设置支付金额
		hjPayInfo.setMoneyAmount(BigDecimal.valueOf(payInfo.getAmount().doubleValue()));
		// 商品名称
		hjPayInfo.setProductName(payInfo.getProductName());
		// 商品描述
		hjPayInfo.setProductDesc(payInfo.getProductMsg());
		// 透传信息
		hjPayInfo.setPayExt(orderNumber);
		// 回调地址
		hjPayInfo.setNotifyUri(PAY_NOTIFY_URI);
		// 公司信息
		hjPayInfo.setCpInfo(ResUtil.getResStr(context, "company"));
		// 用户信息
		if (this.roleInfo != null) {
			// 用户ID
			hjPayInfo.setAppUserId(String.valueOf(roleInfo.getRoleId()));
			// 用户昵称
			hjPayInfo.setAppUserName(roleInfo.getRoleName());
			// 角色等级
			hjPayInfo.setAppUserLevel(String.valueOf(roleInfo.getRolelevel()));

			// 区ID
			hjPayInfo.setServerId(String.valueOf(roleInfo.getZoneId()));
			// 游戏名称
			hjPayInfo.setAppName(ResUtil.getResStr(context, "app_name"));
		}

		return hjPayInfo;
	}

	/**
	 * Requires an Activity context and a non-null listener; otherwise the call is ignored and the
	 * listener is not stored. The listener is answered later through code 7 in dispatchListener,
	 * not here.
	 */
	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		if (context != null && context instanceof Activity && listener != null) {
			this.context = context;
			this.logoutListener = listener;
            doSdkLogout();
		}
	}

	@Override
	protected void doSdkLogout() {
		// 调用天赐SDK退出
		if(isInitSucc) {
			TimesApi.getInstance().exitGame();
		}
	}

	/**
	 * The listener argument is not kept; the switch result reaches cbListener through code 18.
	 */
	@Override
	public void switchAccount(Context context, UserInfo userInfo, ResultListener listener) {

		if(isInitSucc) {
			// 调用天赐SDK切换
			TimesApi.getInstance().switchAccount();
		}
	}

	/**
	 * Each lifecycle hook casts context to Activity before forwarding it to TimesApi, so callers
	 * must pass the Activity itself.
	 */
	@Override
	public void onResume(Context context) {
		TimesApi.getInstance().onResume((Activity) context);
	}

	@Override
	public void onPause(Context context) {
		TimesApi.getInstance().onPause((Activity) context);
	}

	@Override
	public void onDestroy(Context context) {
		TimesApi.getInstance().onDestroy((Activity) context);
	}

	@Override
	public void onStop(Context context) {
		TimesApi.getInstance().onStop((Activity) context);
	}

	@Override
	public void onStart(Context context) {
		TimesApi.getInstance().onStart((Activity) context);
	}

	@Override
	public void onRestart(Context context) {
		TimesApi.getInstance().onRestart((Activity) context);
	}

	/**
	 * A null listener keeps the one set earlier.
	 */
	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		if (listener != null) {
			this.cbListener = listener;
		}
	}

    @Override
    public void onIntent(Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        TimesApi.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the Activity stored by onCreate rather than a parameter.
        TimesApi.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
