package cn.welleno.sdk.gosdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.gosdk.view.LoginView;
import cn.welleno.sdk.gosdk.view.NewPayView;

/**
 * GoGame 自有平台（usesdk=1）：登录、支付使用 SDK 自己的界面
 */
public class GoSDKGame implements MultiSDKInterface {
	private static final String TAG = "GoGameSDK";
	private ConfigInfo configInfo;

	public GoSDKGame(Context context, ConfigInfo configInfo) {
		this.configInfo = configInfo;
	}

	@Override
	public void login(Context context, ResultListener listener) {
		Utils.debug(TAG, "GoSDKGame||login");
		MySession.getSession().put("ConfigBean", configInfo);
		MySession.getSession().put("Listener", listener);
		open(context, LoginView.class);
	}

	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		Utils.debug(TAG, "GoSDKGame||pay");
		MySession.getSession().put("ConfigBean", configInfo);
		MySession.getSession().put("Listener", listener);
		MySession.getSession().put("PayInfo", payInfo);
		open(context, NewPayView.class);
	}

	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		Utils.debug(TAG, "GoSDKGame||logout");
		listener.onCallBack(Contants.GAME_LOGOUT_CODE, Contants.GAME_LOGOUT_MSG);
	}

	private void open(Context context, Class<? extends Activity> view) {
		Intent intent = new Intent(context, view);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
