/*
 * Connects the X7 SDK (SMPlatformManager) to the CommonGame login, pay and logout flow. onCreate
 * stores the Activity and starts init. If doLogin runs before init has succeeded, it sets
 * isTryAgain and starts init, and the init success callback then runs doLogin again. A successful
 * login passes the SDK token to onGotUserInfoByToken. doSdkPay builds a signed PayInfo from
 * payInfo and orderNumber. logout asks the SDK to exit only after a login has succeeded in this
 * instance.
 */
package cn.welleno.sdk.multisdk._x7;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.smwl.smsdk.abstrat.SMInitListener;
import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.abstrat.SMLoginOutListener;
import com.smwl.smsdk.abstrat.SMPayListener;
import com.smwl.smsdk.app.SMPlatformManager;
import com.smwl.smsdk.bean.PayInfo;
import com.smwl.smsdk.bean.SMUserInfo;

import java.util.Locale;

public class X7Game extends CommonGame implements MultiSDKMoreLifeManageInterface, MultiSDKLifeMangeInterface,MultiSDKCallBackInterface{
	protected static final String TAG = X7Game.class.getSimpleName();
	/**
	 * Set true on login success and false on login failure; a cancelled login leaves it unchanged.
	 * logout does nothing while it is false.
	 */
	private boolean isLoginSucc=false;
	/**
	 * Set on each successful login and cleared when the logout callback reports an account change,
	 * so ACCOUNT_CHANGE_CODE is sent at most once per login.
	 */
	private  boolean canSwitchAccount;

	public X7Game(Context context, ConfigInfo configBean) {
		super(context, configBean);
		Utils.showLog(Utils.DEBUG,TAG,"X7Game init");
	}

	@Override
	protected void doLogin() {
		// isTryAgain is read by sdk_init's success callback, which replays this login once init
		// finishes.
		if(isInitSucc){
			callSdkLogin();
		}else{
			isTryAgain = true;
			sdk_init();
		}
	}

	public void callSdkLogin(){
		SMPlatformManager.getInstance().login(activity, new SMLoginListener() {
			@Override
			public void onLoginSuccess(SMUserInfo smUserinfo) {
				// A null user info is ignored, so neither success nor failure is reported to the
				// caller.
				if(smUserinfo != null){
					Utils.debug(TAG, "登陆成功："+smUserinfo.toString());
					isLoginSucc=true;
					canSwitchAccount=true;
					// 用户的信息
					onGotUserInfoByToken(smUserinfo.getTokenkey(), null);

				}
			}

			@Override
			public void onLoginCancell(String msg) {
				Utils.debug(TAG, "登陆取消："+msg);
				onLoginFail(Contants.LOGIN_CANCEL_CODE, "用户取消登录");
			}

			@Override
			public void onLoginFailed(String msg) {
				Utils.debug(TAG, "登陆失败："+msg);
				isLoginSucc=false;
				onLoginFail(Contants.LOGIN_FAIL_CODE, "登陆失败："+msg);
			}

			@Override
			public void onLogoutSuccess() {
				Utils.debug(TAG, "注销登陆成功");
				// Reports an account switch only if a listener is registered and a login has
				// succeeded since the last switch.
				if(cbListener!= null && canSwitchAccount) {
					canSwitchAccount = false;
					cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
				}
			}
		});
	}

	@Override
	protected void doSdkPay() {
		// payInfo, myuserInfo and orderNumber must be set by CommonGame before this method runs.
		double price = payInfo.getAmount();
		PayInfo x7PayInfo = new PayInfo();
		/////////////重要参数/////////////
		x7PayInfo.setExtends_info_data(orderNumber);//回调参数值（确保唯一）
		x7PayInfo.setGame_level(String.valueOf(payInfo.getUserInfo().getGame_grade()));//游戏中角色等级（后台统计用）
		if (myuserInfo != null) {
			x7PayInfo.setGame_role_id(myuserInfo.getUserId());//游戏中角色id 情况1 如果是登陆回调使用那就为登陆角色id 情况2如果是创建订单那就是游戏中角色id
		}
		x7PayInfo.setGame_role_name(payInfo.getUserInfo().getNickName());//游戏中角色名
		x7PayInfo.setGame_area(payInfo.getUserInfo().getZoneName()); //游戏中角色区
		x7PayInfo.setGame_orderid(orderNumber);//游戏订单id

		///////////以下字段写对就好/////////////
		x7PayInfo.setGame_price(String.format(Locale.US, "%.2f",price));//游戏价格
		x7PayInfo.setNotify_id("-1");//通知回调接口id
		x7PayInfo.setSubject(payInfo.getProductName());//游戏产品主题
		// The signed text is the area, order id, price and subject fields read back from
		// x7PayInfo, with the app secret appended directly after subject and no separator. The
		// price was formatted with Locale.US and "%.2f", so an amount of 6 gives "6.00" whatever
		// the device locale.
		String queryString="game_area="+ x7PayInfo.getGame_area()+
				"&game_orderid="+x7PayInfo.getGame_orderid()+
				"&game_price="+x7PayInfo.getGame_price()+
				"&subject="+x7PayInfo.getSubject()+
				configInfo.getAppSecret();
		x7PayInfo.setGame_sign(Utils.getMD5(queryString));
		// Each SDK pay outcome maps onto CommonGame's callPaySuccess or callPayFail.
		SMPlatformManager.getInstance().Pay(this.activity, x7PayInfo, new SMPayListener() {
			@Override
			public void onPaySuccess(Object result) {
				callPaySuccess();
			}

			@Override
			public void onPayCancell(Object result) {
				callPayFail(Contants.PAY_CANCEL_CODE, "用户取消支付");
			}

			@Override
			public void onPayFailed(Object result) {
				callPayFail(Contants.PAY_FAIL_CODE, "创建订单失败或者支付失败");
				Utils.showLog(Utils.DEBUG, TAG,"创建订单失败或者支付失败:"+result.toString());
			}
		});
	}


	@Override
	public void logout(Context context, UserInfo userInfo, final SDKCallBackListener listener) {
		// When no login has succeeded, the call returns and the listener is never called.
		if(isLoginSucc) {
			SMPlatformManager.getInstance().exitApp(new SMLoginOutListener() {
				@Override
				public void loginOutCancel() {
					Utils.debug(TAG, "取消退出游戏");
				}

				@Override
				public void loginOutFail(String msg) {
					Utils.debug(TAG, "退出游戏失败");
				}

				@Override
				public void loginOutSuccess() {
					Utils.debug(TAG, "退出游戏");
					if (listener != null) {
						listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
					}
				}
			});
		}
	}

	@Override
	protected void doSdkLogout() {

	}

	@Override
	public void onCreate(Context context) {
		// A non-Activity context is ignored, which leaves activity unset for init, login and pay.
		if(context!=null&& context instanceof Activity){
			this.context=context;
			this.activity=(Activity)context;
			if(!isInitSucc){
				sdk_init();
			}
		}
	}

	public void sdk_init(){
		// Both result callbacks update isInitSucc, which doLogin and onCreate read.
		SMPlatformManager.getInstance().init(activity, configInfo.getAppkey(), new SMInitListener() {
			@Override
			public void onFail(String error) {
				Utils.debug(TAG,"x7SDK init Fail ："+error);
				isInitSucc = false;
			}

			@Override
			public void onSuccess() {
				Utils.debug(TAG,"x7SDK init Success");
				isInitSucc = true;
				if(isTryAgain){
					Utils.debug(TAG,"x7SDK doLogin isTryAgain");
					// By this point isInitSucc is already true, so doLogin calls callSdkLogin
					// directly and does not start sdk_init again.
					doLogin();
					isTryAgain=false;
				}
			}
		});
	}

	@Override
	public void onStop(Context context) {
		if(context==null){
			return;
		}
	}

	@Override
	public void onStart(Context context) {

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

	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		 // The account-switch notice sent from the login callback goes to this listener.
		 cbListener=listener;
	}
}
