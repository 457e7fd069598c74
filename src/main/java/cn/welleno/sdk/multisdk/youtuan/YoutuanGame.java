/*
 * Adapts the Youtuan platform to CommonGame, which supplies context, payInfo, orderNumber, the
 * listeners and the isInitSucc and isTryAgain flags. onCreate starts YTPlatform init from the
 * Activity. doLogin logs in at once if init has succeeded; otherwise it marks a retry and starts
 * init again, and the 200 init callback runs the pending login. A 107 login sets isLogin, which
 * controls the floating window in onResume and onPause, and doSdkLogout clears it. Pay and role
 * reports pass CommonGame data straight to YTPlatform.
 */
package cn.welleno.sdk.multisdk.youtuan;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.youtuan.platform.open.YTCallbackListener;
import com.youtuan.platform.open.YTLogin;
import com.youtuan.platform.open.YTLoginListener;
import com.youtuan.platform.open.YTPlatform;

public class YoutuanGame extends CommonGame implements MultiSDKLifeMangeInterface, MultiSDKCallBackInterface, MultiSDKMoreLifeManageInterface,
		MultiSDKDataInterface, MultiSDKRoleInfoInterface {

	public static final String TAG = "GoGameSDK";
	/**
	 * True from a 107 login callback until the releaseRes callback of a logout.
	 */
	private boolean isLogin = false;

	public YoutuanGame(Context context, ConfigInfo configBean) {
		super(context, configBean);
		Utils.showLog(Utils.DEBUG, TAG, "Tuanyou game sdk init");
	}

	public static YoutuanGame newInstance(Context context, ConfigInfo configBean) {
		return new YoutuanGame(context, configBean);
	}

	/**
	 * Sdk登录
	 */
	@Override
	protected void doLogin() {
		if (isInitSucc) {
			Login();
		} else {
			// 初始化完成后再登录
			isTryAgain = true;
			// isTryAgain must be set before init starts, because the success callback reads it to
			// decide whether to log in. Init may already be running from onCreate. Whichever 200
			// callback comes first performs the pending login once and clears the flag.
			initSdk(context);
		}
	}

	public synchronized void Login() {
		YTPlatform.getInstance().YTLoginView(context, new YTLoginListener() {
			@Override
			public void callback(int code, YTLogin ytLogin) {
				// Code 107 is a finished login: isLogin is set and the open id goes to CommonGame
				// as the uin with an empty sid. Code 104 is an account switch, reported only if a
				// callback listener is set. Other codes are ignored.
				switch (code) {
				case 107:
					isLogin = true;
					onGotUserInfoByToken("", ytLogin.getOpenId());
					break;
				case 104:
					if (cbListener != null) {
						cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
					}

					break;
				}
			}
		});
	}

	/**
	 * 应用支付
	 */
	@Override
	protected void doSdkPay() {
		// intValue truncates, so an amount of 9.99 is charged as 9.
		int money = payInfo.getAmount().intValue();// 原价

		// Sends the paying user's zone id as a string, together with CommonGame's orderNumber and
		// the product name.
		YTPlatform.getInstance().enterPayCenterView(context, String.valueOf(payInfo.getUserInfo().getZoneId()), orderNumber, money,
				payInfo.getProductName(), new YTCallbackListener() {

					@Override
					public void callback(int code) {
						switch (code) {
						case 106:
							callPaySuccess();
							break;
						// Code 105 means the user did not finish paying. Codes other than 106 and
						// 105 produce no result.
						case 105:
							if (payListener != null) {
								payListener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
							}
							break;
						}
					}
				});
	}

	/**
	 * SDK退出登录
	 */
	@Override
	protected void doSdkLogout() {
		YTPlatform.getInstance().releaseRes(context, new YTCallbackListener() {

			@Override
			public void callback(int code) {
				// The callback code is not checked: any callback ends the session and notifies
				// logoutListener.
				isLogin = false;
				if (logoutListener != null) {
					logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
				}
			}
		});
	}

	private void initSdk(Context context) {
		Utils.debug(TAG, "initsdk");
		YTPlatform.getInstance().initSDK(context, configInfo.getAppid(), configInfo.getAppkey(), 1, configInfo.getAppSecret(), configInfo.isLand(), new YTCallbackListener() {

			@Override
			public void callback(int code) {
				Log.d(TAG, "code:" + code);
				// Codes 100, 101 and 102 are only logged. isInitSucc stays false and isTryAgain
				// stays set, so a pending login runs only after a later init reports 200.
				switch (code) {
				case 200:// 初始化成功
					Utils.debug(TAG, "initsdk SUCCESS");
					isInitSucc = true;
					if (isTryAgain) {
						Login();
						isTryAgain = false;
					}
					break;
				case 100:// 网络错误
					Utils.debug(TAG, "initsdk NETWORK_ERROR");
					break;
				case 101:// 服务器繁忙
					Utils.debug(TAG, "initsdk SERVER_BUSY");
					break;
				case 102:// 当前登录用户不合法
					Utils.debug(TAG, "initsdk OAUTH_FAIL");
					break;

				}
			}
		});
	}

	@Override
	public void setCallBackListener(SDKCallBackListener cbListener) {
		this.cbListener = cbListener;
	}

	@Override
	public void onCreate(Context context) {
		// Init needs an Activity, and the context and activity fields are updated only in that
		// case.
		if (context != null && context instanceof Activity) {
			this.context = context;
			this.activity = (Activity) context;
			initSdk(context);
		}
	}

	@Override
	public void onStop(Context context) {
	}

	@Override
	public void onStart(Context context) {
	}

	@Override
	public void onRestart(Context context) {
	}

	@Override
	public void onResume(Context context) {
		// The floating window is shown only for a logged-in user, and onPause hides it under the
		// same condition.
		if (isLogin && context != null) {
			YTPlatform.getInstance().YTShowFloat(context);
		}
	}

	@Override
	public void onPause(Context context) {
		if (isLogin) {
			YTPlatform.getInstance().YTHideFloat();
		}
	}

	@Override
	public void onDestroy(Context context) {
		// The window is recycled every time, whether or not it was shown.
		YTPlatform.getInstance().YTRecycleFloat();
	}

	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		if (context != null && userInfo != null) {
			// Always reports type 1, with the game grade as the level and an empty last argument.
			YTPlatform.getInstance().collectGameData(context, 1, String.valueOf(userInfo.getZoneId()), userInfo.getNickName(),
					String.valueOf(userInfo.getGame_grade()), "");
		}
	}

	@Override
	public void submitRoleInfo(Context context, RoleInfo roleInfo, int infoType) {
		if (context != null && roleInfo != null) {
			Utils.debug(TAG, "submitRoleInfo-->roleInfo=" + roleInfo.toString());
			// infoType 1 and 2 are passed through as the data type. Any other value reports
			// nothing.
			switch (infoType) {
			case 1:
				YTPlatform.getInstance().collectGameData(context, 1, String.valueOf(roleInfo.getZoneId()), roleInfo.getRoleName(),
						String.valueOf(roleInfo.getRolelevel()), "");
				break;
			case 2:
				YTPlatform.getInstance().collectGameData(context, 2, String.valueOf(roleInfo.getZoneId()), roleInfo.getRoleName(),
						String.valueOf(roleInfo.getRolelevel()), "");
				break;
			}

		}
	}
}
