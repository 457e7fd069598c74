/*
 * Connects the UC game SDK to the shared CommonGame flow through an event receiver whose numbered
 * @Subscribe methods deliver init, login, pay, logout and exit results. onCreate captures the
 * pull-up data and posts initialisation to the UI thread. doLogin sets isLogining, so if init is
 * still pending, the init-success event starts the login. Payment first asks the game server for a
 * signed order through GotPayOrderTask and only then calls UC pay with the returned fields. Role
 * data goes to the shared backend and to UC, with a creation time cached per user through SPUtil.
 */
package cn.welleno.sdk.multisdk.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.gosdk.task.PayInfoListenerUC;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;
import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

public class UCGame extends CommonGame implements MultiSDKLifeMangeInterface,
		MultiSDKMoreLifeManageInterface, MultiSDKDataInterface,
		MultiSDKCallBackInterface, MultiSDKOnIntentInterface {

	private final static String TAG = UCGame.class.getSimpleName();
	// UC 支付回调地址
	private String notifyUrl = "http://pay.example/icallback.php/icallback/ICallback17";

	/**
	 * Cached per user: taken from UserInfo when positive, otherwise from storage keyed by
	 * ROLE_CREATE_TIME plus the user id, e.g. roleCreateTime42 for user 42.
	 */
	private long roleCreateTime;
	private static final String ROLE_CREATE_TIME = "roleCreateTime";
	/**
	 * Set and cleared only by the init-success and init-failed events.
	 */
	private boolean isInit;
	/**
	 * True from doLogin until a login success or failure event, which lets init success start a
	 * pending login.
	 */
	private boolean isLogining;
	/**
	 * Launch data read from the starting Intent and passed to UC as pullup_info; it may be null.
	 */
	private String pullupInfo;
	/**
	 * Shared by init and login: the login call receives the same map that init filled.
	 */
	private SDKParams sdkParams = new SDKParams();

	public UCGame(Context context, ConfigInfo configInfo) {
		super(context, configInfo);

	}

	@Override
	public void onCreate(Context context) {

		if (context != null && context instanceof Activity) {
			this.context = context;
			this.activity = (Activity) context;

			// 获取拉起信息
			Intent intent = activity.getIntent();
			// The data URI takes priority; the "data" extra is used when that URI is null or
			// empty.
			pullupInfo = intent.getDataString();
			if (TextUtils.isEmpty(pullupInfo)) {
				pullupInfo = intent.getStringExtra("data");
			}
			Utils.debug(TAG, "getPullupInfo -- >" + pullupInfo);

			// Posted before the repeat check below, so init is still requested even when this
			// Activity then finishes.
			if (!isInit) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ucSdkInit();
					}
				});
			}

			// A launch brought to the front marks this instance as a repeat; mRepeatCreate then
			// makes the other lifecycle hooks return early.
			if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
				Utils.debug(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
				// 重复点击桌面图标打开游戏，如果有另开的游戏界面，则把当前界面关闭
				mRepeatCreate = true;
				activity.finish();
				return;
			}
		}
	}

	/**
	 * Synchronized because it runs both from the posted Runnable and from doLogin. Any failure is
	 * only printed, so no init event arrives and isInit stays false until a later call succeeds.
	 */
	private synchronized void ucSdkInit() {

		// Without a network a dialog is shown and init is skipped; init runs again only on the
		// next onCreate or doLogin.
		if (!checkNetwork()) {
			return;
		}

		// 注册SDK事件监听器
		if (eventReceiver != null) {
			// Registered before initSdk so that the init result events reach the receiver.
			UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
		}

		try {

			ParamInfo gameParams = new ParamInfo();
			// 设置游戏ID
			try {

				// parseInt throws on a non-numeric game id. The catch below then skips orientation
				// and flags, but initSdk still runs with gameParams as filled so far.
				gameParams.setGameId(Integer.parseInt(configInfo.getGameId()));
				Utils.debug(TAG, "初始化参数:GameId=" + configInfo.getGameId());

			    if(Utils.isLand(activity)) {
			    	// 横屏
					gameParams.setOrientation(UCOrientation.LANDSCAPE);
				} else {
					//竖屏
					gameParams.setOrientation(UCOrientation.PORTRAIT);
				}
				gameParams.setEnablePayHistory(true); // 游戏中是否展示充值记录。
				gameParams.setEnableUserChange(true); // 游戏中是否能切换帐号。

			} catch (Exception e) {
				e.printStackTrace();
			}

			sdkParams.put("debugMode", false); // 是否开启SDK调试模式
			sdkParams.put("gameParams", gameParams);
			sdkParams.put("pullup_info",pullupInfo);
			UCGameSdk.defaultSdk().initSdk(activity, sdkParams);


		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doLogin() {

		// Set first so that, when init is still pending, the init-success event performs the
		// login.
		isLogining = true;
		if (!isInit) {
			// Runs init on the caller's thread; the login then starts from the init-success event,
			// not here.
			ucSdkInit();
		} else {
			ucSdkLogin();
		}
	}

	private void ucSdkLogin() {

		try {
			// 调用UC登录接口
			UCGameSdk.defaultSdk().login(activity, sdkParams);
			Utils.debug(TAG, "ucSdkLogin");

		} catch (AliLackActivityException e) {
			// Only a missing Activity is reported to the game; a not-initialised error is just
			// printed and leaves isLogining set.
			e.printStackTrace();
			if (loginListener != null) {
				loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "用户登录失败");
			}
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Payment is handled entirely by the SdkPay override below.
	 */
	@Override
	protected void doSdkPay() {
	}

	/**
	 * Works in two steps: the server creates a signed order, then UC pay is called with its
	 * fields. payInfo and configInfo must be set, and myuserInfo must be non-null for its user id.
	 * A result comes from event 7 on success or from callPayFail here.
	 */
	@Override
	public synchronized void SdkPay() {

		// 开始请求orderCode
		payTask = GotPayOrderTask.newInstance();
		payTask.doRequestUC(context, configInfo, payInfo,
				payInfo.getParamStr(), String.valueOf(payInfo.getAmount()),
				notifyUrl, myuserInfo.getUserId(), new PayInfoListenerUC() {

					@Override
					public void onGotOrderNumber(String callbackInfo,
							String amount, String notifyUrl, String cpOrderId,
							String accountId, String sign) {

						// With no order id, UC is never called; the user sees a message and the
						// game gets 2004.
						if (Utils.isEmpty(cpOrderId)) {

							Utils.showMsg(context, "创建订单失败，请稍后重试");
							callPayFail(Contants.PAY_FAIL_CODE, Contants.PAY_NOT_FINISH_MSG);

						} else {

							// 每次生成的新的cpOrderId
							orderNumber = cpOrderId;
							Utils.debug(TAG, "成功创建订单！订单编号为 " + orderNumber);

							SDKParams paramMap = new SDKParams();
							paramMap.put("callbackInfo", callbackInfo);
							paramMap.put("notifyUrl", notifyUrl);
							paramMap.put("amount", amount);
							paramMap.put("cpOrderId", orderNumber); // 获取web服务器得到新的cp订单号
							paramMap.put("accountId", accountId);
							// The sign value comes from the order response; this side only
							// declares its type as MD5.
							paramMap.put("signType", "MD5");
							paramMap.put("sign", sign);

							try {
								// The outcome arrives as event 7. Any exception here ends the
								// request, reported as 2005.
								UCGameSdk.defaultSdk().pay((Activity) context, paramMap);
							} catch (IllegalArgumentException e) {
								callPayFail(Contants.PAY_ERROR_CODE, Contants.PAY_ERROR_MSG);
							} catch (AliNotInitException e) {
								callPayFail(Contants.PAY_ERROR_CODE, Contants.PAY_ERROR_MSG);
							} catch (AliLackActivityException e) {
								callPayFail(Contants.PAY_ERROR_CODE, Contants.PAY_ERROR_MSG);
							}
						}
					}

					@Override
					public void onGotFail(int code, String msg) {
						Utils.debug(TAG, "支付失败！code= " + code + ",msg=" + msg);
						// The server's code and message are passed through unchanged.
						callPayFail(code, msg);
					}
				});
	}

	/**
	 * The listener is stored even when null, replacing any earlier cbListener; the exit result
	 * arrives through event 15.
	 */
	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		this.context = context;
		this.cbListener = listener;

		doSdkLogout();
	}

	@Override
	protected void doSdkLogout() {

		// exit needs an Activity, so context must be one; an exception is reported as 2008.
		try {
			// 调用UCSDK退出接口
			UCGameSdk.defaultSdk().exit((Activity) context, null);

		} catch (AliNotInitException e) {
			if (cbListener != null) {
				cbListener.onCallBack(Contants.GAME_LOGOUT_ERROR_CODE, Contants.GAME_LOGOUT_ERROR_MSG);
			}
		} catch (AliLackActivityException e) {
			if (cbListener != null) {
				cbListener.onCallBack(Contants.GAME_LOGOUT_ERROR_CODE, Contants.GAME_LOGOUT_ERROR_MSG);
			}
		}
	}

	/**
	 * A null context or null userInfo ends the call silently. The shared backend submission runs
	 * before UC's, and any UC exception is swallowed.
	 */
	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {

		if (context == null) {
			Utils.debug(TAG, "submitRoleData-->Context is null");
			return;
		}
		// Cast without a type check, so context must be an Activity.
		this.activity = (Activity) context;

		if (userInfo == null) {
			Utils.debug(TAG, "submitRoleData-->userInfo is null");
			return;
		}

		super.submitRoleDataToGo(context, userInfo);

		// 得到创建角色时间
		if (userInfo.getRoleCreateTime() > 0) {
			roleCreateTime = userInfo.getRoleCreateTime();
		} else {
			getRoleCreateTime(userInfo.getUserId());
		}

		// 调用UC统计接口
		try {

			SDKParams roleData = new SDKParams();
			// UC receives the user id as the role id and the nickname as the role name.
			roleData.put("roleId", userInfo.getUserId());
			roleData.put("roleName", userInfo.getNickName());
			roleData.put("roleLevel", (long) userInfo.getGame_grade());
			roleData.put("roleCTime", roleCreateTime);
			roleData.put("zoneId", String.valueOf(userInfo.getZoneId()));
			roleData.put("zoneName", userInfo.getZoneName());

			UCGameSdk.defaultSdk().submitRoleData(activity, roleData);

		} catch (Exception e) {
		}
	}

	/**
	 * A missing or unparsable stored value is replaced by the current time and saved, so a user's
	 * creation time stays fixed after the first call.
	 */
	private void getRoleCreateTime(String userId) {
		String roleCreateTimeTemp = SPUtil.get(context, ROLE_CREATE_TIME+ userId);
		if (!Utils.isEmpty(roleCreateTimeTemp)) {
			try {
				roleCreateTime = Long.parseLong(roleCreateTimeTemp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				roleCreateTime = System.currentTimeMillis();
				SPUtil.save(context, ROLE_CREATE_TIME + userId,
						String.valueOf(roleCreateTime));
			}
		} else {
			roleCreateTime = System.currentTimeMillis();
			SPUtil.save(context, ROLE_CREATE_TIME + userId,
					String.valueOf(roleCreateTime));
		}
	}

	/**
	 * Uses the Activity stored by onCreate. Choosing exit in the dialog ends the whole process
	 * through System.exit.
	 */
	public boolean checkNetwork() {

		if (!NetworkUtil.isNetworkAvailable(activity)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("网络未连接,请设置网络");
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 跳转到设置页
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					activity.startActivity(intent);
				}
			});
			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			builder.show();
			return false;
		}
		return true;
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		if (listener != null) {
			this.cbListener = listener;
		}
	}

	/**
	 * Lifecycle hooks here only log; this class forwards no lifecycle calls to the UC SDK.
	 */
	@Override
	public void onResume(Context context) {
		Utils.debug(TAG, "onResume");
		if (mRepeatCreate){
			Utils.debug(TAG, "onResume is repeat activity!");
			return;
		}
	}

	@Override
	public void onPause(Context context) {
		Utils.debug(TAG, "onPause");
		if (mRepeatCreate){
			Utils.debug(TAG, "onPause is repeat activity!");
			return;
		}
	}

	@Override
	public void onStart(Context context) {
		if (mRepeatCreate){
			Utils.debug(TAG, "onStart is repeat activity!");
			return;
		}
	}

	@Override
	public void onRestart(Context context) {
		if (mRepeatCreate){
			Utils.debug(TAG, "onRestart is repeat activity!");
			return;
		}
	}

	@Override
	public void onStop(Context context) {
		if (mRepeatCreate){
			Utils.debug(TAG, "onStop is repeat activity!");
			return;
		}
	}

	@Override
	public void onDestroy(Context context) {
		Utils.debug(TAG, "onDestory");
		// Unregistering happens before the repeat check, so it also runs for a repeat instance.
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);

		if (mRepeatCreate){
			Utils.debug(TAG, "onDestroy is repeat activity!");
			return;
		}
	}

    @Override
    public void onIntent(Intent intent) {

    }

    @Override
    public void onNewIntent(Intent intent) {
		if (mRepeatCreate){
			Utils.debug(TAG, "onNewIntent is repeat activity!");
			return;
		}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mRepeatCreate){
			Utils.debug(TAG, "onActivityResult is repeat activity!");
			return;
		}
	}

	/**
	 * Public, set only by the brought-to-front check in onCreate, and never reset in this class.
	 */
	public boolean mRepeatCreate = false;

	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {

			isInit = true;
			Utils.debug(TAG, "初始化onInitSucc");

			// Completes a login that doLogin requested before init finished.
			if (isLogining) {
				ucSdkLogin();
			}
		}

		@Subscribe(event = 2)
		private void onInitFailed(String data) {

			isInit = false;
			Utils.debug(TAG, "初始化onInitFailed-->data="+data);
			Utils.showMsg(activity, "未初始化，请重试");
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {

			isLogining = false;
			Utils.debug(TAG, "onLoginSucc");
			// The session id is exchanged as the token; UC supplies no user id here.
			onGotUserInfoByToken(sid, null);
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			isLogining = false;
			Utils.debug(TAG, "onLoginFailed-->desc="+desc);
			Utils.showMsg(activity, "登陆失败！" + desc);
			onLoginFail(Contants.LOGIN_FAIL_CODE, "用户登录失败");
		}

		// Reports payment success to the game; event 8, the user leaving payment, only logs and
		// sends no pay result.
		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			Utils.debug(TAG, "onCreateOrderSucc-->orderInfo=" + orderInfo.toString());
			callPaySuccess();
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			Utils.debug(TAG, "onPayUserExit-->orderInfo=" + orderInfo.toString());
		}

		// A logout success is forwarded as an account change, not as a logout.
		@Subscribe(event = 13)
		private void onLogoutSucc() {
			if (cbListener != null) {
				cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
			}
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			Utils.debug(TAG, "onLogoutFailed");
		}

		// Confirms the exit requested by doSdkLogout; a cancelled exit, event 16, sends nothing.
		@Subscribe(event = 15)
		private void onExit(String desc) {
			if (cbListener != null) {
				cbListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
			}
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String desc) {

		}
	};
}
