/*
 * Adapts the Xiaomi game-center SDK to the shared multi-SDK interfaces, building on CommonGame's
 * fields and flow. The constructor initialises MiCommplatform with app id, key and screen
 * orientation, and the lifecycle methods forward main-activity create and destroy. doLogin calls
 * miLogin and turns its result code into a message on handler; on success the handler calls
 * onGotUserInfoByToken, which exchanges the Mi session with the backend and reports ids to
 * loginListener. doSdkPay fills MiBuyInfo and the shared mBundle, and payHandler maps the result
 * to callPaySuccess or callPayFail. submitRoleInfo stores the activity and role, then forwards
 * them to Mi for submit types 1 to 3.
 */
package cn.welleno.sdk.multisdk.mi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.common.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.List;

public class MIGame extends CommonGame implements MultiSDKInterface,
		MultiSDKDataInterface, MultiSDKMoreLifeManageInterface,
		MultiSDKLifeMangeInterface,MultiSDKRoleInfoInterface {

	private final static String TAG = "GameSDK_MI";
	/**
	 * Dismissed through ProgressUtil once the backend answers, on both success and failure.
	 */
	private ProgressDialog mProgress;
	/**
	 * Created lazily on the first backend login request and reused for later ones.
	 */
	private UserInfoTask userInfoTask;
	/**
	 * Session sent to the backend; on success it gets the returned ids and is published as
	 * myuserInfo.
	 */
	private SdkUserInfo mUserInfo;


	/**
	 * Handles login results posted from the Mi callback on the looper of the thread that built
	 * this object; doLogin sends 10000 with a bundle for success, 30000 or 40000 for failure, and
	 * 70000 while busy.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 10000:
				//登陆成功
				Bundle bundle = msg.getData();
				String sid = bundle.getString("sid");
				String uid = bundle.getString("uid");
				String userName = bundle.getString("nikeName");
				// Only the session id is checked; an empty sid is logged and neither success nor
				// failure reaches the listener.
				if (!TextUtils.isEmpty(sid)) {
					Utils.debug(TAG,"MILogin Success!");
					onGotUserInfoByToken(sid, uid, userName);
				} else {
					Utils.debug(TAG,"SessionID Or uid is null");
				}
				break;
			case 20000:
				break;
			case 30000: //登陆失败
				Utils.debug(TAG,"登陆失败");
				onLoginFail(Contants.LOGIN_FAIL_CODE, "用户登录失败");
				break;
			case 40000: //取消登录
				Utils.debug(TAG,"取消登录");
				onLoginFail(Contants.LOGIN_FAIL_CODE, "用户登录失败");
				break;
			case 70000: //登录操作正在进行中
				// A login already in progress only shows a toast, so no callback is made and the
				// earlier login stays pending.
				Utils.showMsg(context, "正在调取小米账号登录中");
				Utils.debug(TAG,"登录操作正在进行中");
				break;
			default: //登陆失败
				Utils.debug(TAG,"登陆失败");
				onLoginFail(Contants.LOGIN_FAIL_CODE, "用户登录失败");
				break;
			}

		}
	};
	/**
	 * Uses the same message numbers as the login handler: 10000 success, 30000 failure, 40000
	 * cancel (reported with the not-finished code) and 70000 repeated request.
	 */
	private Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				//支付成功
				callPaySuccess();
				break;
			case 20000:
				break;
			case 30000: //支付失败
				callPayFail(Contants.PAY_FAIL_CODE, "购买失败");
				break;
			case 40000: //取消支付
				callPayFail(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
				Utils.showMsg(context, "取消购买");
				break;
			case 70000: //操作正在进行中
				Utils.showMsg(context, "正在执行，不要重复操作");
				Utils.debug(TAG,"操作正在进行中");
				break;
			default: //支付失败
				callPayFail(Contants.PAY_FAIL_CODE, "购买失败");
				Utils.debug(TAG,"登陆失败");
				break;
			}

		}
	};

	public MIGame(Context context, ConfigInfo configInfo) {
		super(context, configInfo);
		// Without config or appid the constructor logs and returns before MiCommplatform.Init is
		// called.
		if (configInfo == null || configInfo.getAppid() == null) {
			Utils.showLog(Utils.ERROE, TAG, "Init MiAppInfo Fail");
			return;
		}
		MiAppInfo miAppInfo = new MiAppInfo();
		miAppInfo.setAppId(configInfo.getAppid());
		miAppInfo.setAppKey(configInfo.getAppkey());
		// Orientation is read from the given context so the Mi screens match the game's layout.
		if (Utils.isLand(context))
			miAppInfo.setOrientation(ScreenOrientation.horizontal);
		else
			miAppInfo.setOrientation(ScreenOrientation.vertical);
		// Init reports back asynchronously; finishInitProcess only logs, and nothing here waits
		// for it.
		MiCommplatform.Init(context, miAppInfo, new OnInitProcessListener() {

            @Override
            public void finishInitProcess(List<String> loginMethods, int code) {
				Utils.showLog(Utils.DEBUG, TAG, "MI SDK Init OK");
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
		Utils.showLog(Utils.DEBUG, TAG, "Init MiAppInfo Finish");
	}

	@Override
	public void onCreate(Context context) {
		// Re-reads orientation from the context passed in here, which may differ from the one
		// given to the constructor.
		if (Utils.isLand(context))
			MiCommplatform.getInstance().updateScreenOrientation(ScreenOrientation.horizontal);
		else
			MiCommplatform.getInstance().updateScreenOrientation(ScreenOrientation.vertical);
    	if (context != null && context instanceof Activity) {
    		MiCommplatform.getInstance().onMainActivityCreate((Activity)context);
    	}
	}

	@Override
	public void onStart(Context context) {
	}

	@Override
	public void onStop(Context context) {
	}

	@Override
	public void onRestart(Context context) {
	}

	@Override
	public void onResume(Context context) {
	}

	@Override
	public void onPause(Context context) {
	}

	@Override
	public void onDestroy(Context context) {
    	// Pairs with onMainActivityCreate in onCreate; it is skipped when the context is not an
    	// Activity.
    	if (context != null && context instanceof Activity) {
    		MiCommplatform.getInstance().onMainActivityDestory((Activity)context);
    	}
	}

	@Override
	public void logout(Context context, UserInfo userInfo,
			SDKCallBackListener listener) {
		// Returns silently unless it has an Activity and a listener, because the Mi exit dialog
		// needs an Activity and the callback calls the listener.
		if (context == null || !(context instanceof Activity) || listener == null)
			return;
		// Kept in base-class fields so the anonymous exit callback can read logoutListener later.
		this.context = context;
		logoutListener = listener;
		MiCommplatform.getInstance().miAppExit((Activity) context, new OnExitListner() {

					@Override
					public void onExit(int code) {
		                // Only exit code 10001 is reported to the game; any other code leaves the
		                // listener uncalled.
		                if(code == 10001){
		                	 logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
		                 }
					}
				});
	}

	@Override
	protected void doLogin() {
		MiCommplatform.getInstance().miLogin(activity,
				new OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
						Utils.debug(TAG,"MIGame doLogin -->finishLoginProcess:code="+ code);
						switch (code) {
						// Code 0 is success: account data goes into a Bundle under the keys the
						// handler reads ("uid", "sid", "nikeName").
						case 0:
							Bundle bundle = new Bundle();
							bundle.putString("uid", String.valueOf(accountInfo.getUid()));
							bundle.putString("sid", accountInfo.getSessionId());
							bundle.putString("nikeName", accountInfo.getNikename());
							Message msg = new Message();
							msg.setData(bundle);
							msg.what = 10000;
							handler.sendMessage(msg);
							Utils.debug(TAG,"MIGame doLogin --> Success!uid=" + accountInfo.getUid());
							break;
						// Each listed code becomes a handler message number, and unlisted codes
						// fall to default and count as failure (30000).
						case -18006:
							handler.sendEmptyMessage(70000);
							break;
						case -102:
							handler.sendEmptyMessage(30000);
							break;
						case -12:
							handler.sendEmptyMessage(40000);
							break;
						default:
							handler.sendEmptyMessage(30000);
							break;
						}
					}
				});
	}
	@Override
	protected void doSdkPay() {
		MiBuyInfo buyInfo = new MiBuyInfo();
		// Order number and payInfo come from base-class fields set before this is called.
		buyInfo.setCpOrderId(orderNumber);
		buyInfo.setCpUserInfo(payInfo.getUserInfo().getUserId());
		// intValue drops the fraction, so an amount of 6.99 is sent as 6.
		buyInfo.setAmount(payInfo.getAmount().intValue()); // 设置商品费用
		// Overwrites mBundle, the Bundle created in submitRoleData, with the pay request's values;
		// that same bundle becomes the purchase's extra info.
		mBundle.putString("balance", String.valueOf(payInfo.getUserInfo().getBalance()));
		mBundle.putString("vip", "vip" + payInfo.getUserInfo().getVipLevel());
		mBundle.putString("lv",String.valueOf(payInfo.getUserInfo().getGame_grade()));
		mBundle.putString("partyName", payInfo.getUserInfo().getPartyName());
		mBundle.putString("roleName", payInfo.getRoleName());
		mBundle.putString("roleId", String.valueOf(payInfo.getRoleId()));
		mBundle.putString("serverName", payInfo.getUserInfo().getZoneName());
		buyInfo.setExtraInfo(mBundle);
		// The cast needs context to be an Activity.
		MiCommplatform.getInstance().miUniPay((Activity)context, buyInfo, new OnPayProcessListener() {
					@Override
					public void finishPayProcess(int code) {
						Utils.debug(TAG,"MiCommplatform's miUniPay,finishPayProcess!code=" + code);
						switch (code) {
						case 0:
							Message msg = new Message();
							msg.what = 10000;
							payHandler.sendMessage(msg);
							break;
						case -18003:
							payHandler.sendEmptyMessage(30000);
							break;
						case -18004:
							payHandler.sendEmptyMessage(40000);
							break;
						case -18006:
							payHandler.sendEmptyMessage(70000);
							break;
						default:
							payHandler.sendEmptyMessage(30000);
							break;
						}
					}
				});
	}

	
	public void onGotUserInfoByToken(String token,String uid,String username) {
		if (userInfoTask == null)
			userInfoTask = UserInfoTask.newInstance();
		mUserInfo = new SdkUserInfo(configInfo.getGoAppid(), configInfo.getChannelId(),String.valueOf(configInfo.getUsesdk()));
		mUserInfo.setSessionId(token);
		mUserInfo.setUin(uid);
		mUserInfo.setGoUserAccount("");
		mUserInfo.setNickName(username);
		mUserInfo.setScreen(Utils.getPhoneScreen(context));
		mUserInfo.setPhoneMd5Code(Utils.getPhoneCode());
		// MD5 runs before toJsonStr, so whatever it sets on mUserInfo is included in the
		// serialised request.
		mUserInfo.MD5("LogoutOther", configInfo.getGoAppKey());
		String url = "https://api.example/interface_v2.php?c=IOtherGame&m=IGameActivation";
		String requestData = mUserInfo.toJsonStr();
		userInfoTask.doRequest(context, url, requestData, new UserInfoListener() {
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				ProgressUtil.dismiss(mProgress);
				// A null or invalid reply takes the same failure path as a request error.
				if (userInfo != null && userInfo.isValid()) {
					Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,MIUserID:" + userInfo.getUserId() + ",GoUserID:" + userInfo.getGoUserId());
					// Backend values replace the Mi session id, and mUserInfo becomes myuserInfo
					// only after they are copied in.
					mUserInfo.setUserId(userInfo.getUserId());
					mUserInfo.setGoUserId(userInfo.getGoUserId());
					mUserInfo.setGoUserAccount(userInfo.getGoUserAccount());
					mUserInfo.setLoginTime(userInfo.getLoginTime());
					mUserInfo.setSessionId(userInfo.getSessionId());
					myuserInfo = mUserInfo;
					// Login time is saved under the "INSTALLATION"/"LogTime" system map keys.
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
					// The game receives the backend user id and account, with the Mi-side id under
					// "otherUserId".
					Bundle bundle = new Bundle();
					bundle.putString("Account", userInfo.getGoUserAccount());
					bundle.putString("UserId", userInfo.getGoUserId());
					bundle.putString("otherUserId", userInfo.getUserId());
					// If no login listener is set, a successful login is recorded but not
					// announced.
					if (loginListener != null) {
						loginListener.onSuccess(bundle);
					}
				} else {
					onLoginFail(Contants.LOGIN_FAIL_CODE,ResUtil.getResStr(context, "get_user_fail"));
				}
			}

			@Override
			public void onGotFail(int errCode, String msg) {
				Utils.debug(TAG,"登录失败！返回MSG:" + msg);
				onLoginFail(Contants.LOGIN_FAIL_CODE,ResUtil.getResStr(context, "get_user_fail"));
				ProgressUtil.dismiss(mProgress);
			}
		});
	}

	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		// A fresh Bundle on each call; partyName starts empty here, and a later payment overwrites
		// these entries with payInfo values.
		mBundle=new Bundle();
		mBundle.putString("balance", String.valueOf(userInfo.getBalance()));
		mBundle.putString("vip", "vip" + userInfo.getVipLevel());
		mBundle.putString("lv",String.valueOf(userInfo.getGame_grade()));
		mBundle.putString("partyName", "");
		mBundle.putString("roleName", userInfo.getNickName());
		mBundle.putString("roleId", userInfo.getUserId());
		mBundle.putString("serverName", userInfo.getZoneName());
		// Also forwards the role data to the SDK held by GoGameSDK.
		GoGameSDK.getGoGameSDK().getSdk().submitData(context, userInfo);
	}

	@Override
	protected void doSdkLogout() {

	}
	@Override
	public void submitRoleInfo(Context context, RoleInfo info, int submitType) {
		// Without an Activity, nothing is stored and nothing is sent.
		if (context==null||!(context instanceof Activity))
			return;
		activity=(Activity) context;
		roleInfo = info;
		// Types 1, 2 and 3 are all forwarded the same way; other types only update the stored
		// activity and role.
		switch (submitType) {
		case 1:
		case 2:
		case 3:
			submitRoleInfoToMI();
			break;
		default:
			break;
		} 
	}
	public void submitRoleInfoToMI(){
		 // Returns without calling Mi when no role has been stored.
		 if(roleInfo==null){
			 return ;
		 }
		RoleData roleData = new RoleData();
		roleData.setLevel(String.valueOf(roleInfo.getRolelevel()));
		roleData.setRoleId(String.valueOf(roleInfo.getRoleId()));
		roleData.setRoleName(roleInfo.getRoleName());
		// The zone id and zone name fill both the server fields and the zone fields of RoleData.
		roleData.setServerId(String.valueOf(roleInfo.getZoneId()));
		roleData.setServerName(roleInfo.getZoneName());
		roleData.setZoneId(String.valueOf(roleInfo.getZoneId()));
		roleData.setZoneName(roleInfo.getZoneName());
		//角色信息
		MiCommplatform.getInstance().submitRoleData(activity, roleData);
	}
}
