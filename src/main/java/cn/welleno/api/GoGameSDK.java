/*
 * Singleton front end that games call, forwarding each request to a platform object that
 * SdkUtil.initSdk returns at construction. initSDK must succeed first, because getGoGameSDK
 * returns null until then. Login, pay and logout call the platform object directly; every optional
 * feature (account switch, callbacks, role data, lifecycle, intents, keys) is forwarded only when
 * that object implements the matching interface, and is silently skipped otherwise. The instance
 * keeps the game's callback listener and the last submitted user and role data, which the
 * account-switch paths reuse. A long press of volume-down opens an account-switch dialog, but only
 * when SdkUtil reports that switching is shown.
 */
package cn.welleno.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.GamePlatformEnums;
import cn.welleno.sdk.common.SdkUtil;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOtherInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKSwitchAccountInterface;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.util.DialogUtil;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.gosdk.view.LoadingView;
import cn.welleno.sdk.multisdk.CommonGame;

/**
 * SDKapi
 * 
 *
 */
public class GoGameSDK {
	public static final String TAG = "GoGameSDK";
	private static GoGameSDK goGameSDK;
	/**
	 * Static and true by default; changed only through setDebugLog and read through isDebugLog.
	 */
	private static boolean DebugLog = true;
	private SdkUtil sdk;
	private RoleInfo roleInfo;
	private long mExitTime;
	/**
	 * Set only by submitRoleData and passed to gameLogout on account switches, so those logouts
	 * receive null until submitRoleData has run.
	 */
	private UserInfo userInfo;
	private Context context;
	/**
	 * Stored by setCallBackListener; the long-press dialog uses it to tell the game about an
	 * account switch.
	 */
	private SDKCallBackListener cbListener;

	// IK中扩展的api
	private MultiSDKInterface sdkapi;

	/**
	 * Valid submit types are 1 to 4, and submitRoleInfo rejects anything outside that range.
	 */
	public static final int SUBMIT_TYPE_LOGIN = 1;/** 登陆信息提交 **/
	public static final int SUBMIT_TYPE_CREATE_ROLE = 2;/** 创角信息提交 **/
	public static final int SUBMIT_TYPE_LEVEL_UP = 3;/** 等级信息提交 **/
	public static final int SUBMIT_TYPE_LOGOUT = 4;/** 用户登出发出 **/

	/**
	 * 初始化SDK
	 * 
	 * @param context
	 *            上下文(需要继承GogameApplication)
	 * @param appId
	 *            GameId
	 * @param appKey
	 *            GameKey
	 */
	public static synchronized void initSDK(Context context, String appId,
			String appKey) {
		// An empty id or key returns before any instance is made, so getGoGameSDK keeps returning
		// null.
		if (Utils.isEmpty(appId) || Utils.isEmpty(appKey)) {
			Utils.showLog(Utils.ERROE, TAG, "初始化SDK失败！appId或appKey不能为空");
			return;
		}
		// A null context is only logged here; it then fails the instanceof test below, so no
		// instance is made.
		if (context == null) {
			Utils.showLog(Utils.ERROE, TAG, "初始化SDK失败！传入的context不能为空");
		}
		// A repeated call changes nothing, and the first id and key stay in effect.
		if (goGameSDK != null) {
			Utils.showLog(Utils.ERROE, TAG, "SDK已经初始化完成！无需再次初始化");
			return;
		}

		// Only a GoGameApplication or one of its subclasses is accepted, so passing an Activity as
		// the context fails here.
		if (context instanceof GoGameApplication) {
			goGameSDK = new GoGameSDK(context,appId,appKey);
		} else {
			Utils.showLog(Utils.ERROE, TAG, "初始化SDK失败！没有继承GoGameApplication");
		}

	}

	/**
	 * 获取GoGameSDK对象
	 */
	public static GoGameSDK getGoGameSDK() {
		// The null is only logged and is still returned, so callers must check it.
		if (goGameSDK == null) {
			Utils.showLog(Utils.ERROE, TAG,
					"getGoGameSDK() Error!goGameSDK is null!");
		}
		return goGameSDK;
	}

	private GoGameSDK(Context context, String appId, String appKey) {
		this.context = context;
		// 设置初始化api接口
		sdk = new SdkUtil(context);
		if (null != sdk) {
			// Every forwarding method below depends on this object, which is chosen from the same
			// id and key.
			sdkapi = sdk.initSdk(context,appId,appKey);
		}
		 
	}

	/**
	 * 启动闪屏界面
	 * 
	 * @param context
	 */
	public void goGameStartPage(Context context) {
		LoadingView.luanch(context);
	}

	/**
	 * 登录接口
	 * 
	 * @param context
	 * @param listener
	 */
	public void login(final Context context, final ResultListener listener) {
		// Both are required, because the listener is the only place results are reported.
		if (context == null || listener == null) {
			Utils.showMsg(context,
					"GoGameSDK Login Call Error!" + "context or listener is null!");
			return;
		}
		Utils.showLog(Utils.DEBUG, TAG, "Game login");
		
		// The wrapper passes success to the game's listener first and then marks SdkUtil as logged
		// in; a failure is passed on unchanged and leaves the login flag alone.
		sdkapi.login(context, new ResultListener() {

			@Override
			public void onSuccess(Bundle dataInfo) {
				Utils.showLog(Utils.DEBUG, TAG, "Game login onSuccess:"
						+ dataInfo);
				listener.onSuccess(dataInfo);
				if (sdk != null)
					sdk.setLogin(true);

			}

			@Override
			public void onFailture(int code, String msg) {
				Utils.showLog(Utils.DEBUG, TAG, "Game login onFailture:" + msg);
				listener.onFailture(code, msg);
			}
		});

		// This runs as soon as the login request is issued, without waiting for its result.
		if(sdkapi!=null){
			Utils.showLog(Utils.DEBUG, TAG, "Init GoGameSDK Finish!");
			sdk.isGameActivation(context);
		}
	}

	/**
	 * 支付接口
	 * 
	 * @param context
	 * @param payInfo
	 * @param listener
	 */
	public void pay(final Context context, final PayInfo payInfo,
			final ResultListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "Game pay");
		// Without a listener there is nowhere to report failure, so the call is only logged.
		if (listener == null) {
			Utils.showLog(Utils.ERROE, TAG,
					"Call Pay Fail!" + "ResultListener is Null!");
			return;
		}

		// The specific reason is shown to the user by checkPayInfo, and the listener receives only
		// the generic PAY_ERROR code and message.
		if (!checkPayInfo(context, payInfo)) {
			listener.onFailture(Contants.PAY_ERROR_CODE,
					Contants.PAY_ERROR_MSG);
			return;
		}

		// When offline, the dialog's retry calls pay again with the same arguments, so validation
		// and the network check run again and another dialog can appear.
		if (!NetworkUtil.isNetworkConnected(context)) {
			ShowNetErrorDialog dialog = new ShowNetErrorDialog(context,
					new CallBackListener() {
						@Override
						public void tryAgain() {
							pay(context, payInfo, listener);
						}
					});
			dialog.show();
		} else {
			Utils.showLog(Utils.DEBUG, TAG, "ProductId:" + payInfo.getProductId());
			sdkapi.pay(context, payInfo, listener);
		}
	}

	/**
	 * 切换账号接口
	 * 
	 * @param context
	 * @param userInfo
	 * @param listener
	 */
	public void switchAccount(final Context context, final UserInfo userInfo,
			final ResultListener listener) {
		// First the GoGame-side logout runs, then the platform's own switch if it supports one;
		// both receive the same listener.
		if (null != sdk) {
			Utils.showLog(Utils.DEBUG, TAG, "GoGame switchAccount");
			sdk.gameLogout(context, userInfo, listener);
		}
		if (sdkapi instanceof MultiSDKSwitchAccountInterface) {
			((MultiSDKSwitchAccountInterface) sdkapi).switchAccount(context,
					userInfo, listener);
		}
	}

	/**
	 * 设置游戏回调接口
	 * 
	 * @param listener
	 */
	public void setCallBackListener(final SDKCallBackListener listener) {
		// A null listener is ignored and any earlier listener is kept.
		if (listener == null) {
			Utils.showLog(Utils.DEBUG, TAG, "SDKCallBackListener is Null!");
			return;
		}
		
		this.cbListener = listener;
		// Only platforms with MultiSDKCallBackInterface get a wrapper that first logs out on the
		// GoGame side with the last user data and no listener, then passes code and msg to the
		// game. On other platforms the listener is only stored for the long-press dialog.
		if (sdkapi instanceof MultiSDKCallBackInterface) {
			((MultiSDKCallBackInterface) sdkapi)
					.setCallBackListener(new SDKCallBackListener() {

						@Override
						public void onCallBack(int code, String msg) {
							// IK SDK切换账号之后注销
							if (sdk != null)
								sdk.gameLogout(context, userInfo, null);
							listener.onCallBack(code, msg);
							Utils.showLog(Utils.DEBUG, TAG,
									"GoGame SDKCallBack to switch Account!");

						}
					});

		}
	}

	/**
	 * 角色数据提交接口
	 * 
	 * @param context
	 * @param info
	 */
	@Deprecated
	public void submitRoleData(Context context, UserInfo info) {
		Utils.debug(null, "submitRoleData!userInfo is null?"
				+ (info == null));
		Utils.showPriLog(Utils.DEBUG, TAG, "submitRoleData:"
				+ info.toString());
		// The stored info feeds later account-switch logouts. It goes to the platform's own
		// submitRoleData when that exists, and to SdkUtil.submitData otherwise.
		this.userInfo = info;
		if (sdkapi instanceof MultiSDKDataInterface) {
			((MultiSDKDataInterface) sdkapi).submitRoleData(context, info);
		} else {
			sdk.submitData(context, info);
		}
	}

	/** 注销接口 **/
	public void logout(final Context context, final UserInfo userInfo,
			final ResultListener listener) {

		// The platform logs out first. Its callback, whatever the code and message, then runs the
		// GoGame logout with the caller's listener and clears the login flag.
		sdkapi.logout(context, userInfo, new SDKCallBackListener() {

			@Override
			public void onCallBack(int code, String msg) {
				sdk.gameLogout(context, userInfo, listener);
				sdk.setLogin(false);
			}
		});

	}

	/**
	 * 角色信息提交接口
	 * 
	 * @param context
	 * @param roleInfo
	 * @param submitType
	 */
	public void submitRoleInfo(Context context, RoleInfo roleInfo,
			int submitType) {
		Utils.debug(TAG, "submitRoleInfo!roleInfo is null?"
				+ (roleInfo == null));
		Utils.debug(TAG, "submitRoleInfo:"
				+ roleInfo);
		// Null role data and a type outside 1 to 4 (for example 0 or 5) are both rejected with an
		// on-screen message.
		if (roleInfo == null) {
			Utils.showMsg(context, "角色运营数据不能为空!");
			return;
		}

		if (submitType < SUBMIT_TYPE_LOGIN || submitType > SUBMIT_TYPE_LOGOUT) {
			Utils.showMsg(context, "角色运营数据提交类型有误!");
			return;
		}
		// The role info is stored only after both checks pass.
		this.roleInfo = roleInfo;

		// 调用IK中扩展的api
		if (sdkapi != null) {
			// The two checks are independent, so one object can receive both calls. CommonGame
			// sends types 1, 2 and 4 to the server, but not level-up (3).
			if (sdkapi instanceof MultiSDKRoleInfoInterface) {

				((MultiSDKRoleInfoInterface) sdkapi).submitRoleInfo(context,
						roleInfo, submitType);
			}
			if (sdkapi instanceof CommonGame) {

				if (submitType != SUBMIT_TYPE_LEVEL_UP)
					((CommonGame) sdkapi).onSubmitRoleInfoToServer(context,
							roleInfo);
			}
		}
	}

	/** Activity+Intent 官方生命周期 **/
	/**
	 * 由所调用的onResume()调用
	 * 
	 * @param context
	 */
	public void onResume(Context context) {
		Utils.showLog(Utils.DEBUG, TAG, "onResume");
		// Each lifecycle method below only logs and forwards, and does nothing more when the
		// platform lacks the interface.
		if (sdkapi instanceof MultiSDKLifeMangeInterface) {
			((MultiSDKLifeMangeInterface) sdkapi).onResume(context);
		}

	}

	/**
	 * 需在所调用的 Activity 的 onPause() 中调用本方法。
	 * 
	 * @param context
	 */
	public void onPause(Context context) {
		Utils.showLog(Utils.DEBUG, TAG, "onPause");
		if (sdkapi instanceof MultiSDKLifeMangeInterface) {
			((MultiSDKLifeMangeInterface) sdkapi).onPause(context);
		}
	}

	/**
	 * 需在所调用 Activity 的 onDestroy()方法中调用本方法。
	 * 
	 * @param context
	 */
	public void onDestroy(Context context) {
		Utils.showLog(Utils.DEBUG, TAG, "onDestroy");
		if (sdkapi instanceof MultiSDKLifeMangeInterface) {
			((MultiSDKLifeMangeInterface) sdkapi).onDestroy(context);
		}
	}

	public void onStart(Context context) {
		Utils.showLog(Utils.DEBUG, TAG, "onStart");
		// Start, stop, restart and create are forwarded only through the separate
		// MultiSDKMoreLifeManageInterface.
		if (sdkapi instanceof MultiSDKMoreLifeManageInterface) {
			((MultiSDKMoreLifeManageInterface) sdkapi).onStart(context);
		}

	}

	public void onStop(Context context) {
		Utils.showLog(Utils.DEBUG, TAG, "onStop");
		if (sdkapi instanceof MultiSDKMoreLifeManageInterface) {
			((MultiSDKMoreLifeManageInterface) sdkapi).onStop(context);
		}

	}

	public void onRestart(Context context) {
		Utils.showLog(Utils.DEBUG, TAG, "onReStart");
		if (sdkapi instanceof MultiSDKMoreLifeManageInterface) {
			((MultiSDKMoreLifeManageInterface) sdkapi).onRestart(context);
		}
	}

	public void onCreate(Context context) {
		Utils.showLog(Utils.DEBUG, TAG, "onCreate");
		if (sdkapi instanceof MultiSDKMoreLifeManageInterface) {
			((MultiSDKMoreLifeManageInterface) sdkapi).onCreate(context);
		}
	}

	public void onNewIntent(Intent newIntent) {
		Utils.showLog(Utils.DEBUG, TAG, "onNewIntent");
		// Intent and activity-result events go through MultiSDKOnIntentInterface.
		if (sdkapi instanceof MultiSDKOnIntentInterface) {
			((MultiSDKOnIntentInterface) sdkapi).onNewIntent(newIntent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.showLog(Utils.DEBUG, TAG, "onActivityResult");
		if (sdkapi instanceof MultiSDKOnIntentInterface) {
			((MultiSDKOnIntentInterface) sdkapi).onActivityResult(requestCode,
					resultCode, data);
		}
	}

	public void onBackPressed() {
		Utils.debug(TAG, "onBackPressed");
		// Back press, base context, configuration and key events go through
		// MultiSDKOtherInterface.
		if (sdkapi instanceof MultiSDKOtherInterface) {
			((MultiSDKOtherInterface) sdkapi).onBackPressed();
		}
	}

	public void attachBaseContext(Context base) {

		Utils.debug(TAG, "attachBaseContext");
		if (sdkapi instanceof MultiSDKOtherInterface) {
			((MultiSDKOtherInterface) sdkapi).attachBaseContext(base);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {

		Utils.debug(TAG, "onConfigurationChanged");
		if (sdkapi instanceof MultiSDKOtherInterface) {
			((MultiSDKOtherInterface) sdkapi).onConfigurationChanged(newConfig);
		}

	}

	/**
	 * Checks run in order and the first failure shows a message and returns false. User, user id,
	 * product id and name must be non-null. A product message may be null but not longer than 30
	 * characters, so 31 fails. The price must be non-null and at least 0.01, so 0.005 fails and
	 * 0.01 passes.
	 */
	public boolean checkPayInfo(Context context, PayInfo info) {
		if (info.getUserInfo() == null) {
			Utils.showMsg(context, "Call Go Pay method fail!\n"
					+ "  UserInfo object is null!");
			return false;
		}
		if (info.getUserInfo().getUserId() == null) {
			Utils.showMsg(context, "Call Go Pay method fail!\n"
					+ "  Userid is null!");
			return false;
		}
		if (info.getProductId() == null) {
			Utils.showMsg(context, "Call Go Pay method fail!\n"
					+ "  Productid is null!");
			return false;
		}
		if (info.getProductName() == null) {
			Utils.showMsg(context, "Call Go Pay method fail!\n"
					+ "  ProductName is null!");
			return false;
		}
		if (info.getProductMsg() != null
				&& info.getProductMsg().length() > 30) {
			Toast.makeText(context, "商品简介过长，不能大于30字", Toast.LENGTH_SHORT)
					.show();
			return false;
		}

		Double price = info.getAmount();
		if (price == null) {
			Toast.makeText(context, "商品单价不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (price < 0.01) {
			Toast.makeText(context, "商品单价不能小于0.01个元", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		UserInfo user = info.getUserInfo();
		// This log line does not affect the result.
		Utils.showLog(Utils.DEBUG, TAG, "UserInfo(balance=" + user.getBalance()
				+ ",vipLevel=" + user.getVipLevel() + ",grade="
				+ user.getGame_grade());
		return true;
	}

	public static boolean isDebugLog() {
		return DebugLog;
	}

	public static void setDebugLog(boolean isDebugLog) {
		DebugLog = isDebugLog;
	}

	public SdkUtil getSdk() {
		return sdk;
	}

	public void onIntent(Intent newIntent) {
		if (sdkapi instanceof MultiSDKOnIntentInterface) {
			((MultiSDKOnIntentInterface) sdkapi).onIntent(newIntent);
		}
	}

	/**
	 * The platform's return value is ignored, and the result depends only on SdkUtil's switch
	 * flag. When the flag is set, the first volume-down press calls startTracking so that
	 * onKeyLongPress can follow. Every volume-down press, repeats included, returns true so the
	 * volume does not change. Other keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Utils.debug(TAG, "onKeyDown");
		if (sdkapi instanceof MultiSDKOtherInterface) {
			((MultiSDKOtherInterface) sdkapi).onKeyDown(keyCode, event);
		}

		if (!sdk.isShowSwitchAccount())
			return false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getRepeatCount() == 0) {
					Utils.debug(TAG,
							"onKeyDown-->KEYCODE_VOLUME_DOWN");
					event.startTracking();
				}
				return true;
			}
		}
		return false;
	}

	public boolean onKeyLongPress(Activity activity, int keyCode,
			KeyEvent event) {
		// The dialog opens only when switching is enabled and an activity is given. Confirming it
		// tells the game's callback about the account change and then logs out on the GoGame side
		// with the last user data. Without a stored callback, the click does nothing.
		if (!sdk.isShowSwitchAccount())
			return false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (activity != null) {
				Utils.debug(TAG,
						"onKeyLongPress-->KEYCODE_VOLUME_DOWN");
				DialogUtil.showDialog(activity, "切换账号", "是否切换登陆账号?",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (cbListener != null) {
									cbListener.onCallBack(
											Contants.ACCOUNT_CHANGE_CODE,
											Contants.ACCOUNT_CHANGE_MSG);
									// IK SDK切换账号之后注销
									if (sdk != null)
										sdk.gameLogout(context, userInfo, null);
									Utils.debug(TAG,
											"GoGame SDKCallBack to switch Account!");

								}

							}
						});
				return true;
			}

		}
		return false;
	}

	// 获取sdk平台ID
	public int getPlatformID() {

		// Without a SdkUtil, the default GOGAME platform id is returned.
		if (sdk == null)
			return GamePlatformEnums.GOGAME.getId();

		return sdk.getPlatformID();
	}

}
