/*
 * Connects the Anzhi SDK to the CommonGame flow. Every SDK result arrives through the single
 * mCallback, which is registered at init and branches on the status code: 3 for init, 0 for login,
 * 1 for an account switch, 2 for pay and 4 for exit. onCreate stores the Activity and starts init,
 * and doLogin only works after code 3 has set isInitSucc. Pay sends a DES3-encrypted JSON order.
 * logout stores its listener and asks the SDK to exit, and the result comes back later as code 4.
 * Activity lifecycle events are passed on to the SDK, and role data is sent at most once per
 * instance.
 */
package cn.welleno.sdk.multisdk.anzhi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;
import cn.welleno.sdk.multisdk.nz.util.Des3Util;

import com.anzhi.sdk.middle.manage.AnzhiSDK;
import com.anzhi.sdk.middle.manage.GameCallBack;
import com.anzhi.sdk.middle.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class AnZhiGame extends CommonGame implements MultiSDKInterface,MultiSDKLifeMangeInterface,MultiSDKCallBackInterface,MultiSDKMoreLifeManageInterface,MultiSDKRoleInfoInterface,MultiSDKDataInterface,MultiSDKOnIntentInterface{

	public static final String TAG = AnZhiGame.class.getSimpleName();
	/**
	 * Fetched once in the constructor; the null checks around it guard every SDK call.
	 */
	private AnzhiSDK mAnzhiCenter;
	/**
	 * Shared by submitRoleData and submitRoleInfo. It is set before the JSON is built, so only the
	 * first call of either method sends data, even if building the JSON then fails.
	 */
	private boolean hasSubmitRoleInfo;
	public AnZhiGame(Context context, ConfigInfo configInfo) {
		super(context, configInfo);
		mAnzhiCenter = AnzhiSDK.getInstance();
	}

	@Override
	public void onCreate(Context context) {
		if(context!=null&&context instanceof Activity){
			this.context=context;
			this.activity=(Activity)context;
			initAnzhiSdk();
		}
	}

	private void initAnzhiSdk(){
		// isInitSucc is set only by callback code 3, so repeated onCreate calls do not init again
		// once code 3 has arrived.
		if(isInitSucc){
			return ;
		}
		if (mAnzhiCenter == null || activity == null || configInfo == null) {
			Utils.debug(TAG,"initInfo() fail ,AnzhiCenter is null");
			return;
		}
		mAnzhiCenter.init(this.activity,configInfo.getAppkey(),configInfo.getAppSecret(),mCallback);
	}

	@Override
	protected void doLogin() {
		// Before init completes, the login request is dropped and no login callback is sent.
		if(isInitSucc&&mAnzhiCenter!=null){
			mAnzhiCenter.login((Activity) context);
		}
	}

	@Override
	protected void doSdkPay() {
		// Converts the amount to fen: 6.0 becomes 600. The int cast drops any fraction of a fen.
		int price=(int) (payInfo.getAmount().floatValue()*100.0F);
		JSONObject data = new JSONObject();
		try {
			data.put("cpOrderId", orderNumber);// 订单编号
			data.put("cpOrderTime", System.currentTimeMillis());// 订单生成时间单位毫秒
			data.put("amount", price);// 签名后的商品金额,单位（分）
			// orderNumber is sent as both the order id and the custom info. The pay callback
			// reports the current orderNumber field, not the echoed value.
			data.put("cpCustomInfo", orderNumber);// 商户自定义信息
			data.put("productName",payInfo.getProductName() );// 商品名称
			data.put("productCode", payInfo.getProductId());// 商品编码

		} catch (JSONException e) {
			// A JSONException is only logged, and the order is still sent with whatever fields
			// were added.
			e.printStackTrace();
		}
		if(mAnzhiCenter != null){
			// The order JSON is encrypted with Des3Util, using the app secret as the key, and sent
			// together with an MD5 of that secret.
			mAnzhiCenter.pay(Des3Util.encrypt(data.toString(),
					configInfo.getAppSecret()),MD5.encodeToString(configInfo.getAppSecret()));
		}
	}

	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		// Without an Activity context and a listener, the method returns and no exit is requested.
		if(context==null||!(context instanceof Activity)||listener==null){
			return;
		}
		this.context=context;
		// Stored for callback code 4, which reports the exit result.
		this.logoutListener =listener;
		if(mAnzhiCenter != null){
			mAnzhiCenter.exitGame((Activity) context);
		}
	}

	@Override
	protected void doSdkLogout() {

	}

	private GameCallBack mCallback = new GameCallBack() {
		@Override
		public void callBack(int statusCode, String resultData) {
			Log.i("Anzhi_SDK_TEST", "code: " + statusCode);
			JSONObject json;
			switch (statusCode) {
				case 3: // 初始化接口的回调。
					// Shows the floating window on the Activity that onCreate stored.
					isInitSucc=true;
				 	//初始化成功，显示浮窗
					mAnzhiCenter.addPop((Activity)context);
					break;
				case 0: // 成功的登录回调
					try {
						json = new JSONObject(resultData);
						// Code 200 means success, and the "cptoken" value becomes the token for
						// onGotUserInfoByToken. Any other code is reported as a login failure,
						// while a parse error is only logged.
						if (json.optInt("code") == 200) {
							String sid = json.optString("cptoken");
							onGotUserInfoByToken(sid, "");
						} else if (loginListener!=null) {//登录失败
							loginListener.onFailture(Contants.LOGIN_FAIL_CODE,ResUtil.getResStr(context, "get_user_fail"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:// 主动切换账号回调
					if(cbListener!=null){
						cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE,"用户切换账号");
					}
					break;
				case 2: // 支付结果的回调。
					try {
						json = new JSONObject(resultData);
						// A payStatus of 1 means success, 2 produces no callback, and any other
						// value reports PAY_ERROR_CODE.
						int payStatus = json.optInt("payStatus");
						if (payStatus == 1) {// 支付成功
							String anzhiOrderId = json.optString("orderId");// 返回安智订单
							String cpOrderId = json.optString("cpOrderId");// 返回游戏订单
							String cpCustomInfo = json.optString("cpCustomInfo");// 透传数据
							Utils.debug(TAG, "anzhiOrderId="+ anzhiOrderId +"; cpOrderId="+cpOrderId+"; cpCustomInfo="+cpCustomInfo);
							//支付成功
							Bundle dataInfo = new Bundle();
							dataInfo.putInt("Key", Contants.PAY_FINISH_CODE);
							dataInfo.putString("UserOrder", orderNumber);
							payListener.onSuccess(dataInfo);

						} else if (payStatus == 2) {

						} else {
							payListener.onFailture(Contants.PAY_ERROR_CODE,"支付异常");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 4: // 游戏完成注销
					// The listener is notified before the killSelf check, so it hears of the exit
					// before the process may be ended.
					if(logoutListener!=null){
						logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE,"用户退出账号");

					}
					if(resultData != null){
						try {
							json = new JSONObject(resultData);
							boolean killSelf = json.optBoolean("killSelf");
							// When the SDK sets killSelf, the SDK Activity is closed and then the
							// process is ended with System.exit and killProcess.
							if (killSelf) {
								mAnzhiCenter.closeSDKActivity();
								System.exit(0);
								android.os.Process.killProcess(android.os.Process.myPid());
								
							} 

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
			}
		}
	};
	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		this.cbListener=listener;
	}



	@Override
	public void onStop(Context context) {
		if (mAnzhiCenter != null) {
			// Each lifecycle hook is passed on only when the SDK instance exists.
			mAnzhiCenter.onStopInvoked();
		}
	}

	@Override
	public void onStart(Context context) {
		if (mAnzhiCenter != null) {
			mAnzhiCenter.onStartInvoked();
		}
	}

	@Override
	public void onRestart(Context context) {
	}

	@Override
	public void onResume(Context context) {
		if (mAnzhiCenter != null) {
			mAnzhiCenter.onResumeInvoked();
			// The floating window is shown after the resume hook and hidden before the pause hook.
			// Both calls cast context to Activity.
			mAnzhiCenter.setPopVisible((Activity) context, true);
		}
	}

	@Override
	public void onPause(Context context) {
		if (mAnzhiCenter != null) {
			mAnzhiCenter.setPopVisible((Activity) context, false);
			mAnzhiCenter.onPauseInvoked();
		}
	}

	@Override
	public void onDestroy(Context context) {
		if (mAnzhiCenter != null) {
			mAnzhiCenter.onDestoryInvoked();
		}
	}




	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		if(context==null||userInfo==null){
			return;
		}
		// The first call wins, and later role updates from either submit method are not sent.
		if(!hasSubmitRoleInfo){
			hasSubmitRoleInfo=true;
			Utils.debug(TAG,"submitRoleData-->userInfo="+userInfo.toString());
			JSONObject role = new JSONObject();
			try {
				role.put("gameArea", userInfo.getZoneName()); // 游戏的大区
				role.put("gameAreaId", userInfo.getZoneId()); // 游戏的大区id
				role.put("gameLevel", userInfo.getGame_grade()); // 用户的等级
				role.put("roleId", userInfo.getUserId()); // 游戏的角色id
				role.put("userRole", userInfo.getNickName()); // 游戏的角色名称
				if (mAnzhiCenter != null) {
					mAnzhiCenter.subGameInfo(role.toString());// 提交游戏的信息
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void submitRoleInfo(Context context, RoleInfo roleInfo, int type) {
		if(context==null||roleInfo==null){
			return;
		}
		if(!hasSubmitRoleInfo){
			hasSubmitRoleInfo=true;
			Utils.debug(TAG,"submitRoleInfo-->roleInfo="+roleInfo.toString());
			JSONObject role = new JSONObject();
			try {
				role.put("gameArea", roleInfo.getZoneName()); // 游戏的大区
				role.put("gameAreaId", roleInfo.getZoneId()); // 游戏的大区id
				role.put("gameLevel", roleInfo.getRolelevel()); // 用户的等级
				role.put("roleId", roleInfo.getRoleId()); // 游戏的角色id
				role.put("userRole", roleInfo.getRoleName()); // 游戏的角色名称
				if (mAnzhiCenter != null) {
					mAnzhiCenter.subGameInfo(role.toString());// 提交游戏的信息
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onIntent(Intent intent) {

	}

	@Override
	public void onNewIntent(Intent intent) {
		if (mAnzhiCenter != null) {
			// Passes the new Intent on to the SDK. onIntent and onActivityResult do nothing.
			mAnzhiCenter.onNewIntentInvoked(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
