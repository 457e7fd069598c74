/*
 * Connects the Guopan channel SDK to the shared CommonGame flow. onCreate starts SDK
 * initialisation with the configured app id and key. Login, payment, exit and player-info upload
 * are each handed to the SDK together with an observer field, and that observer's callback turns
 * the SDK result code into a call on this program's listeners or into a log line. State is shared
 * through inherited fields (context, activity, isInitSucc, isTryAgain, cbListener, logoutListener,
 * payInfo, orderNumber) and hasSubmitRoleInfo. Login needs a finished init: doLogin calls the SDK
 * directly only once the init callback has set isInitSucc, and otherwise it retries init once and
 * leaves login to that callback.
 */
package cn.welleno.sdk.multisdk.guopan;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;

public class GuopanGame extends CommonGame implements MultiSDKDataInterface,
		MultiSDKCallBackInterface, MultiSDKMoreLifeManageInterface,
		MultiSDKRoleInfoInterface {

	private static final String TAG = GuopanGame.class.getSimpleName();
	/**
	 * Shared by submitRoleData and submitRoleInfo, so once either one uploads, neither uploads
	 * again for this instance; no code here resets it.
	 */
	private boolean hasSubmitRoleInfo;

	public GuopanGame(Context context, ConfigInfo configBean) {
		super(context, configBean);
		Utils.debug(TAG, "guopan sdk init");
	}

	public static GuopanGame newInstance(Context context, ConfigInfo configBean) {
		return new GuopanGame(context, configBean);
	}

	@Override
	public void onCreate(Context context) {
		// Only an Activity is accepted, because it is cast below and later used for payment and
		// for the upload callback's UI thread; any other context leaves the fields unchanged.
		if (context == null || !(context instanceof Activity)) {
			return;
		}
		this.context = context;
		this.activity = (Activity) context;
		// 如果还没有初始化，则进行初始化
		if (!isInitSucc) {
			initGuopanSdk();
		}
	}

	@Override
	public void onStart(Context context) {

	}

	@Override
	public void onRestart(Context context) {

	}

	@Override
	public void onStop(Context context) {

	}

	/**
	 * Init runs asynchronously and its result arrives in mInitObsv. Because mInitObsv is an
	 * instance field initialiser, it is already set by the time onCreate calls this. Each call
	 * also registers a new inner-event observer.
	 */
	private void initGuopanSdk() {
		GPApiFactory.getGPApi().initSdk(context, configInfo.getAppid(),
				configInfo.getAppkey(), mInitObsv);

		GPApiFactory.getGPApi().setSDKInnerEventObserver(
				new IGPSDKInnerEventObserver() {
					@Override
					public void onSdkSwitchAccount() {
						// SDK account switch and SDK logout both report ACCOUNT_CHANGE_CODE with
						// the same message, and events that arrive before setCallBackListener are
						// dropped.
						if (cbListener != null) {
							cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
						}
					}

					@Override
					public void onSdkLogout() {
						if (cbListener != null) {
							cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
						}
					}
				});
	}

	@Override
	protected void doLogin() {
		Utils.debug(TAG, "sdk login");
		// Three cases: init done leads to an immediate login; first failure triggers one re-init
		// whose callback logs in; a second failure is only logged.
		if (isInitSucc) {
			GuopanLogin();
		} else {
			if (!isTryAgain) {
				// 初始化未成功时重新初始化一次，初始化回调成功后再进行登录
				isTryAgain = true;
				initGuopanSdk();
			} else {
				Utils.debug(TAG, "果盘SDK初始化失败！");
			}
		}
	}

	/**
	 * Only code 0 changes state; codes 1 to 3 and any other code are just logged, so isInitSucc
	 * stays false.
	 */
	private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
		@Override
		public void onInitFinish(GPSDKInitResult initResult) {
			Utils.debug(TAG, "GPSDKInitResult mInitErrCode: "
					+ initResult.mInitErrCode);
			Utils.debug(TAG, "loginToken"
					+ GPApiFactory.getGPApi().getLoginToken());
			switch (initResult.mInitErrCode) {

			case 0:// 初始化成功
				Utils.debug(TAG, "初始化回调:初始化成功");
				isInitSucc = true;
				// isTryAgain is true only after doLogin asked for a retry, so a successful init
				// started from onCreate does not log in by itself.
				if (isTryAgain) {
					GuopanLogin();
				}
				break;
			case 1:// 网络错误
				Utils.debug(TAG, "初始化回调:初始化网络错误");
				break;
			case 2:// 配置错误
				Utils.debug(TAG, "初始化回调:初始化配置错误");
				break;
			case 3:// 需要更新
				Utils.debug(TAG, "初始化回调:游戏需要更新");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * On code 0 the SDK's login token and uin go to the inherited onGotUserInfoByToken; code 1 and
	 * any other code produce no callback.
	 */
	private IGPUserObsv mUserObsv = new IGPUserObsv() {
		@Override
		public void onFinish(GPUserResult result) {

			if (result == null) {
				Utils.debug(TAG, "showLoginResult-->result is null!");
				return;
			}
			Utils.debug(TAG, "showLoginResult--> payResult.mErrCode="
					+ result.mErrCode + ",result=" + result.mExt);
			switch (result.mErrCode) {
			case 0:
				Utils.showLog(Utils.DEBUG, TAG, "登录回调:登录成功");
				onGotUserInfoByToken(GPApiFactory.getGPApi().getLoginToken(),
						GPApiFactory.getGPApi().getLoginUin());
				break;
			case 1:
				Utils.showLog(Utils.DEBUG, TAG, "登录回调:登录失败");
				break;
			}
		}
	};

	/**
	 * Synchronized on this instance because it can be reached both from doLogin and from the init
	 * callback.
	 */
	public synchronized void GuopanLogin() {
		GPApiFactory.getGPApi().login(context, mUserObsv);
	}

	private IGPPayObsv mPayObsv = new IGPPayObsv() {
		@Override
		public void onPayFinish(GPPayResult payResult) {

			if (payResult == null) {
				Utils.debug(TAG, "showPayResult-->result is null!");
				return;
			}
			Utils.debug(TAG, "guopan onPayFinish--> payResult.mErrCode="
					+ payResult.mErrCode);
			showPayResult(payResult);
		}
	};

	@Override
	protected void doSdkPay() {
		GuopanSdkPay();
	}

	/**
	 * Builds the order from payInfo and orderNumber. For example, an amount of 6 becomes a price
	 * of 6.0f. Depends on activity having been set by onCreate.
	 */
	private void GuopanSdkPay() {
		GPSDKGamePayment payParam = new GPSDKGamePayment();
		payParam.mItemName = payInfo.getProductName(); // 道具名称
		payParam.mPaymentDes = payInfo.getProductMsg(); // 道具描述
		payParam.mItemPrice = payInfo.getAmount().floatValue(); // 道具价格
		payParam.mCurrentActivity = activity;// 支付页面的Activity
		payParam.mSerialNumber = orderNumber; // 本次订单的订单号
		payParam.mItemId = payInfo.getProductId(); // 道具ID
		payParam.mReserved = payInfo.getParamStr(); // cp 自己的数据
		GPApiFactory.getGPApi().buy(payParam, mPayObsv);
	}

	/**
	 * Codes 0 and 7 count as success, and -1, 2, 4 and 9 report PAY_FAIL_CODE. Every other code,
	 * such as 3 or 6, is only logged, so the caller gets neither a success nor a failure callback.
	 */
	private void showPayResult(GPPayResult result) {
		switch (result.mErrCode) {
		case 0:
		case 7:
			callPaySuccess();
			break;
		case -2:
			Utils.debug(TAG, "支付回调:参数错误");
			break;
		case -1:
		case 2:
		case 4:
		case 9:
			callPayFail(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
			break;
		case 1:
			Utils.debug(TAG, "支付回调:用户被限制");
			break;
		case 3:
			Utils.debug(TAG, "支付回调:该订单已经完成");
			break;
		case 5:
			Utils.debug(TAG, "支付回调:服务器错误");
			break;
		case 6:
			Utils.debug(TAG, "支付回调:后台正在轮循购买");
			break;
		case 8:
			Utils.debug(TAG, "支付回调:后台购买超时");
			break;
		case 1000:
			Utils.debug(TAG, "支付回调:其他错误");
			break;
		default:
			Utils.debug(TAG, "支付回调:未知错误 " + result.toString());

			break;
		}

	}

	@Override
	public void logout(Context context, UserInfo userInfo,
			SDKCallBackListener listener) {

		// A non-Activity context or a null listener returns without opening the SDK exit flow.
		if (context == null || !(context instanceof Activity)
				|| listener == null) {
			return;
		}
		this.context = context;
		this.logoutListener = listener;
		doSdkLogout();
	}

	@Override
	protected void doSdkLogout() {
		GPApiFactory.getGPApi().exit(mExitObsv);
	}

	@Override
	public void setCallBackListener(SDKCallBackListener cbListener) {
		this.cbListener = cbListener;
	}

	private IGPExitObsv mExitObsv = new IGPExitObsv() {
		@Override
		public void onExitFinish(GPExitResult result) {
			// Only code 1 reaches logoutListener, with GAME_LOGOUT_CODE; codes 6 and 7, when the
			// dialog fails or is closed, are only logged.
			switch (result.mResultCode) {
			case 6:
				Utils.debug(TAG, "退出回调:调用退出弹框失败");
				break;
			case 7:
				Utils.debug(TAG, "退出回调:调用退出弹框关闭");
				break;
			case 1:
				Utils.debug(TAG, "退出回调:调用退出游戏，请执行退出逻辑");
				// 当收到该回调后，执行游戏退出逻辑。
				if (logoutListener != null) {
					logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
				}
				break;
			}
		}
	};

	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		if (context == null || userInfo == null) {
			return;
		} else {
			// The flag is set before the upload, so even a failed upload is never retried.
			if (!hasSubmitRoleInfo) {
				hasSubmitRoleInfo = true;
				Utils.debug(TAG, "submitRoleData-->userInfo=" + userInfo.toString());
				GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();
				// Level and zone id are turned into strings because the SDK's player info stores
				// them as strings.
				playerInfo.mGameLevel = String.valueOf(userInfo.getGame_grade());// 游戏等级
				playerInfo.mPlayerId = userInfo.getUserId();
				playerInfo.mPlayerNickName = userInfo.getNickName();// 游戏角色昵称
				playerInfo.mServerId = String.valueOf(userInfo.getZoneId());// 游戏服务器ID
				playerInfo.mServerName = userInfo.getZoneName();// 游戏服务器名
				// 将玩家信息上报给渠道，只上报一次
				GPApiFactory.getGPApi()
						.uploadPlayerInfo(playerInfo, mGPUploadPlayerInfoObsv);
				// The data also goes to submitRoleDataToGo, which happens only on this path and
				// not in submitRoleInfo.
				submitRoleDataToGo(context, userInfo);
			}
		}

	}

	/**
	 * Casts the context field, which was last set by onCreate or logout, rather than the context
	 * passed to the submit methods, and reports the result on that Activity's UI thread.
	 */
	private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {

		@Override
		public void onUploadFinish(
				final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (gpUploadPlayerInfoResult.mResultCode == 0) {
						Utils.debug(TAG, "上报数据回调:成功");
					} else {
						Utils.debug(TAG, "上报数据回调:失败");
					}
				}

			});
		}
	};

	@Override
	public void submitRoleInfo(Context context, RoleInfo roleInfo,
			int submitType) {

		if (context == null || roleInfo == null) {
			return;
		} else {
			// submitType is not used, and this method shares the once-only flag with
			// submitRoleData.
			if (!hasSubmitRoleInfo) {
				hasSubmitRoleInfo = true;
				Utils.debug(TAG, "submitRoleInfo-->roleInfo=" + roleInfo.toString());
				GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();
				playerInfo.mGameLevel = String.valueOf(roleInfo.getRolelevel());// 游戏等级
				// The role id goes through String.valueOf, whereas the UserInfo path passes
				// getUserId straight through.
				playerInfo.mPlayerId = String.valueOf(roleInfo.getRoleId());
				playerInfo.mPlayerNickName = roleInfo.getRoleName();// 游戏角色昵称
				playerInfo.mServerId = String.valueOf(roleInfo.getZoneId());// 游戏服务器ID
				playerInfo.mServerName = roleInfo.getZoneName();// 游戏服务器名
				// 将玩家信息上报给渠道，只上报一次
				GPApiFactory.getGPApi()
						.uploadPlayerInfo(playerInfo, mGPUploadPlayerInfoObsv);
			}
		}
	}

}
