/*
 * Fills CommonGame's hooks for another channel, mostly with empty bodies. The constructor copies
 * the app id and partner from ConfigInfo; onCreate passes them to initBSSdk only when the context
 * is an Activity and both are non-empty, and initBSSdk just counts and logs the call.
 */
package cn.welleno.sdk.multisdk.bluestacks;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

public class BSGame_old extends CommonGame implements MultiSDKMoreLifeManageInterface, MultiSDKCallBackInterface,MultiSDKDataInterface {

	private static final String TAG = BSGame_old.class.getSimpleName();

	private String appId;
	private String partner;
	private String roleName;
	/**
	 * 设置支付回调地址
	 */
	private String payCallbackUrl = "http://callback.example/icallback.php/icallback/ICallback12";
	/**
	 * Goes up by one for each onCreate that passes its checks.
	 */
	private int sdkInitCount = 0;
	private boolean pay_OK = false;

	public BSGame_old(Context context, ConfigInfo configBean) {
		super(context, configBean);
		// With a null ConfigInfo both values stay null; onCreate then returns early anyway.
		if (configInfo != null) {
			appId = configInfo.getAppid();
			partner = configInfo.getPartner();
		}
		Utils.debug(TAG,"Bluestack sdk begin!appId=" + appId+",partner="+partner);
	}

	public static BSGame_old newInstance(Context context, ConfigInfo configBean) {
		return new BSGame_old(context, configBean);
	}

	@Override
	public void onCreate(Context context) {
		// Returns before storing the context, so doSdkLogout then sees the context from the
		// constructor.
		if (configInfo == null || context == null) {
			return;
		}
		this.context = context;
		if (context instanceof Activity && !Utils.isEmpty(appId)
				&& !Utils.isEmpty(partner)) {
			initBSSdk((Activity) context, appId, partner);
		}		
	}

	private void initBSSdk(Activity activity, String appid, String partner) {
		sdkInitCount++;
		Utils.debug(TAG,"Bluestack sdk init!sdk_int_coun="+sdkInitCount);
	}

	@Override
	protected void doLogin() {
	}

	@Override
	protected void doSdkPay() {
		// The cast truncates toward zero, so an amount of 6.9 gives 6; payInfo must be non-null
		// here.
		int money = (int) payInfo.getAmount().floatValue();
		payInfo.getProductName();
	}

	@Override
	protected void doSdkLogout() {
		if (context == null) {
			return;
		}
		boolean isActivity = context instanceof Activity;
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		// Unlike the null check in BDGame, a null listener is stored and replaces the previous
		// one.
		this.cbListener = listener;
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

	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		// userInfo must be non-null.
		roleName = userInfo.getNickName();
	}
}
