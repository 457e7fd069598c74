/*
 * Adapts the OperateCenter SDK to the CommonGame flow. The constructor reads the app key and takes
 * the OperateCenter singleton; onCreate must run before login or pay because it builds and
 * installs the config and registers the global init listener. doLogin, doSdkPay and logout forward
 * to OperateCenter and turn its callbacks into CommonGame results (onGotUserInfoByToken,
 * callPaySuccess, callPayFail, onLoginFail) or into codes on the stored callback listener. The
 * context field is overwritten by onCreate and logout, and every later SDK call uses it.
 */
package cn.welleno.sdk.multisdk._4399;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

public class M4399Game extends CommonGame implements MultiSDKCallBackInterface,MultiSDKLifeMangeInterface,MultiSDKMoreLifeManageInterface {
	public static final String TAG=M4399Game.class.getSimpleName();

	private OperateCenter mOpeCenter;
	private OperateCenterConfig mOpeConfig;
	private String appKey;

	public static M4399Game newInstance(Context context, ConfigInfo configBean) {
		return new M4399Game(context,configBean);
	}
    public M4399Game(Context context, ConfigInfo configBean) {
		super(context, configBean);
		Utils.showLog(Utils.DEBUG,TAG, "4399sdk init");
		// Read once at construction; initSdk later passes it as the required game key, so a later
		// change to configInfo is not picked up.
		appKey = configInfo.getAppkey();
		mOpeCenter = OperateCenter.getInstance();
	}
	@Override
	public void onCreate(Context context) {
		// Kept for doLogin, doSdkPay and the phone-binding calls; doLogin casts it to Activity, so
		// it must be an Activity by then.
		this.context = context;
		initSdk(context);
	}

	/**
	 * Orientation follows configInfo.isLand(): false gives portrait and true gives landscape;
	 * debug mode follows the global ConfigInfo.isDebug() flag.
	 */
	private void initSdk(Context context) {
		// 4399SDK初始化
		mOpeConfig = new OperateCenterConfig.Builder(context)
				.setGameKey(appKey) // 设置初始化必须的 gamekey。
				.setDebugEnabled(ConfigInfo.isDebug()).setOrientation(
						!configInfo.isLand() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
								: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				.setSupportExcess(true).setPopLogoStyle(
						OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE).setPopWinPosition(
						OperateCenterConfig.PopWinPosition.POS_LEFT).build();

		// The config must be installed before init so that init sees the game key and orientation.
		mOpeCenter.setConfig(mOpeConfig);

		// onInitFinished ignores the reported login state, so a session only reaches the game
		// through doLogin and onLoginListener.
		mOpeCenter.init(context, new OperateCenter.OnInitGloabListener() {
            @Override
			// 初始化完成回调,当前的登录状态 是否已经登录  以及当前用户信息
			public void onInitFinished(boolean isLogin, User user) {

			}

			@Override
			// 帐号退出登录后回调
			public void onUserAccountLogout(boolean fromUserCenter,
							int resultCode) {
				// 仅在4399用户中心界面退出时通知游戏切换账号
				if(M4399Game.this.cbListener!=null && fromUserCenter){
					M4399Game.this.cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE,"用户切换账号");
				}
			}

			@Override
			// 切换帐号之后回调
			public void onSwitchUserAccountFinished(boolean fromUserCenter,
							User user) {
				// 仅在4399用户中心界面切换时通知游戏切换账号
				if(M4399Game.this.cbListener!=null && fromUserCenter){
					M4399Game.this.cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE,"用户切换账号");
				}

			}
		});
	}
	//开始登录
	@Override
	protected void doLogin() {
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The same listener instance is reused by the switchAccount retry, so both
				// attempts report through one place; a non-Activity context fails the cast before
				// anything is posted.
				mOpeCenter.login(context, onLoginListener);
			}
		});

	}
	@Override
	protected void doSdkPay() {
		final String mark = orderNumber;		// 透传参数，使用订单号
		// intValue drops any fractional part, e.g. an amount of 6.5 is sent as 6.
		int amount = payInfo.getAmount().intValue();			// 充值金额
		Utils.debug(TAG,"4399 SDK Pay-->amount="+amount);
		// The order number goes in as the pass-through mark; success maps to callPaySuccess and
		// any failure forwards the SDK's resultCode and message unchanged.
		mOpeCenter.recharge(context,amount, mark, payInfo.getProductName(), new OperateCenter.OnRechargeFinishedListener() {
			@Override
			public void onRechargeFinished(boolean success, int resultCode,
										   String resultMsg) {
				Utils.debug(TAG,"4399 SDK Pay result-->success="+success+",resultCode="+resultCode+",msg="+resultMsg);
				if (success) {
					callPaySuccess();
				} else {
					callPayFail(resultCode,resultMsg);
				}
			}
		});

	}
	@Override
	protected void doSdkLogout() {

	}
	/**
	 * Held in a field rather than created per call so that onLoginFinished can hand itself to
	 * switchAccount for the retry.
	 */
	private OperateCenter.OnLoginFinishedListener onLoginListener = new OperateCenter.OnLoginFinishedListener() {

		@Override
		/**
		 * 登录结果返回，失败时切换账号重试一次；重试也失败时回调登录失败
		 */
		public void onLoginFinished(boolean success, int resultCode,
                                    User userInfo) {
			Utils.debug(TAG,"4399 SDK Login result-->success=" + success + ",resultCode="
					+ resultCode);
			if (success) {
				// Resetting here and on the final failure gives every new login attempt a fresh
				// single retry.
				isTryAgain = false;
				Utils.debug(TAG,"登录成功" + userInfo.toString());
				// The user's state value is passed as the token and the uid as the user id.
				onGotUserInfoByToken(userInfo.getState(),userInfo.getUid());
			} else {
				if(!isTryAgain) {
					isTryAgain = true;
					mOpeCenter.switchAccount(context, onLoginListener);
				} else {
					isTryAgain = false;
					onLoginFail(Contants.LOGIN_FAIL_CODE, "用户登录失败");
				}
			}
		};
	};

	@Override
	public void logout(Context context, UserInfo userInfo,final  SDKCallBackListener listener) {
		this.context=context;
		// With a null or non-Activity context nothing is called and the listener never hears back.
		if(context!=null && context instanceof  Activity) {
			mOpeCenter.shouldQuitGame((Activity) context, new OperateCenter.OnQuitGameListener() {
				@Override
				public void onQuitGame(boolean canQuitGame) {
					// The SDK logout runs only when quitting is allowed and a listener is present;
					// otherwise the session is left as it is.
					if (canQuitGame && listener!=null) {
						mOpeCenter.logout();
						listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
					}
				}
			});
		}
	}

	public void onBindPhoneClicked(View v){
		mOpeCenter.bindPhone(context, new OperateCenter.OnPhoneBindResultListener() {
			@Override
			public void onPhoneBindResult(int resultCode, String msg) {
				Log.v(TAG, "bindPhone resultCode=" + resultCode + ",msg=" + msg);
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				if (resultCode != -3) {
					switch (resultCode){
						default:
							break;
					}
				}

			}
		});

	}

	public void onCheckBindPhoneClicked(View v){
		mOpeCenter.checkBindPhoneState(new OperateCenter.OnCheckPhoneBindStateListener() {
			@Override
			public void onCheckPhoneBindState(int resultCode, String msg) {
				Log.v(TAG, "check bindPhone resultCode=" + resultCode + ",msg=" +
						msg);
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				switch (resultCode){
					default:
						return;
				}
			}
		});
	}

	@Override
	public void setCallBackListener(SDKCallBackListener cbListener) {
		// Stored in the inherited field that the init listener's account-change callbacks read, so
		// it must be set before a user-center switch to be reported.
		super.cbListener = cbListener;
	}


	@Override
	public void onResume(Context context) {

	}

	@Override
	public void onPause(Context context) {

	}

	@Override
	public void onDestroy(Context context) {
		// Only destroy releases OperateCenter; the other lifecycle hooks do nothing.
		mOpeCenter.destroy();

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
}
