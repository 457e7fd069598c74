/*
 * Adapts the CommonGame login, pay and lifecycle hooks to the Wk open API. The constructor
 * configures WKConfig from ConfigInfo. doLogin opens the Wk login screen, and doSdkPay builds and
 * signs a Wk pay request for the order number CommonGame already holds. Results arrive later as
 * Message objects carrying a WkSDKResp: onCreate hands the handler to GoGameBaseApplication, and
 * the handler turns a login result into a server login and a pay result into a CommonGame success
 * or failure callback. mApi is kept between calls so that the next payment and onDestroy can
 * release it.
 */
package cn.welleno.sdk.multisdk.wiki;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameBaseApplication;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.lantern.auth.openapi.IWkAPI;
import com.lantern.auth.openapi.SignUtils;
import com.lantern.auth.openapi.WkLogin;
import com.lantern.auth.openapi.WkPay;
import com.lantern.auth.openapi.WkSDKParams;
import com.lantern.auth.stub.WkSDKResp;
import com.wifi.openapi.WKConfig;
import com.wifi.openapi.data.WKData;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WikiGame extends CommonGame implements MultiSDKLifeMangeInterface, MultiSDKMoreLifeManageInterface {

	/**
	 * Pay API from the latest doWikiPay call. It is replaced on every payment after the old one is
	 * released, and released again in onDestroy.
	 */
	private IWkAPI mApi;

	/**
	 * Message what values the handler matches. A message with any other what gets only the base
	 * Handler call.
	 */
	public static int WHAT_LOGIN = 1;
	public static int WHAT_PAY = 2;
	/**
	 * Data from the last Wk login response. It is static, so every WikiGame instance shares it and
	 * it outlives the instance that set it.
	 */
	public static String mAuthcode;

	public static WikiGame newInstance(Context context, ConfigInfo configBean) {
		return new WikiGame(context, configBean);
	}

	public WikiGame(Context context, ConfigInfo configBean) {
		super(context, configBean);
		Utils.showLog(Utils.DEBUG, "CommonGame", "WikiGame init");
		// WKConfig.init takes an Application, so it runs only when this is constructed with the
		// application context and a non-null config. An Activity context skips initialization
		// without any error.
		if (context != null && context instanceof Application) {
			if (configBean != null) {
				String appid = configBean.getAppid();
				String aesKey = configBean.getAppkey();
				String aesIv = configBean.getGameAppKey();
				String md5Key = configBean.getClientSecret();
				Utils.debug("CommonGame", "appid = " + appid);
				Utils.debug("CommonGame", "chanel = " + configBean.getChannelId());
				WKConfig.init((Application) context, appid, aesKey, aesIv, md5Key, configBean.getChannelId());
			}
		}
	}

	@Override
	protected void doLogin() {
		// The login screen needs an Activity. With any other context, login does nothing and no
		// callback follows.
		if (context != null && context instanceof Activity) {
			WkLogin.login((Activity) context, new String[] {});
		}
	}

	@Override
	protected void doSdkPay() {
		doWikiPay(orderNumber);
	}

	@Override
	protected void doSdkLogout() {
	}

	private void doWikiPay(String order_number) {
		if (context != null && context instanceof Activity) {
			// The API from a previous payment is released before a new one is created, so only one
			// pay API is live at a time.
			if (mApi != null) {
				mApi.onRelease();
			}
			mApi = WkPay.createPayAPI((Activity) context);
			WkSDKParams req = WkPay.createPayRequest();
			float money = payInfo.getAmount().floatValue();
			req.mAppId = configInfo.getAppid();
			req.mAppName = configInfo.getGameName();
			req.mOpenId = myuserInfo.getUserId(); // 开发者客户端用户Id
			req.mPackageName = context.getPackageName();
			req.mGoodsName = payInfo.getProductName();
			// Locale.US keeps a dot as the decimal separator on every device locale. An amount of
			// 6 becomes "6.00" and 6.5 becomes "6.50".
			req.mOrderAmount = String.format(Locale.US, "%.2f", money); // 价格必须保留两位小数
			req.mMerchantOrderNo = order_number;
			req.mNotifyUrl = "http://callback.example/icallback.php/icallback/ICallback29";
			req.mMerchantNo = configInfo.getMerchantId();
			String key = configInfo.getAppSecret();
			JSONObject objext = new JSONObject();// 保留字段,做透传用
			try {
				objext.put("test", "testInfo");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			req.mExt = objext.toString();
			// 进行签名组装
			String signContent = req.mOpenId + "&" + req.mMerchantNo + "&" + req.mMerchantOrderNo + "&" + req.mOrderAmount + "&" + req.mNotifyUrl
					+ "&" + req.mGoodsName + "&" + req.mAppId + "&" + req.mAppName;
			// The signature covers openId, merchant number, order number, amount, notify URL,
			// goods name, app id and app name, joined with '&' in exactly this order. Changing any
			// of these request fields after this point leaves the signature computed over
			// different values.
			String sign = SignUtils.sign(signContent, key);
			try {
				// If encoding throws, the unencoded signature is sent as is.
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			req.mSign = sign;
			mApi.sendReq(req);
		}
	}

	@Override
	public void onPause(Context context) {
		WKData.onPageEnd("home");
	}

	@Override
	public void onResume(Context context) {
		WKData.onPageStart("home");
	}

	/**
	 * The no-argument Handler constructor binds the handler to the Looper of the thread that
	 * constructs WikiGame.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null && msg.obj != null && msg.obj instanceof WkSDKResp) {
				WkSDKResp resp = (WkSDKResp) msg.obj;
				// A login response passes its data to CommonGame as the uin with an empty sid,
				// which starts the server-side login.
				if (msg.what == WHAT_LOGIN) {
					mAuthcode = resp.mData;
					onGotUserInfoByToken("", resp.mData);
				} else if (msg.what == WHAT_PAY) {
					// Only return code 0 counts as paid. Every other code reports PAY_FAIL_CODE.
					if (resp.mRetCode == 0) {
						WikiGame.this.callPaySuccess();
					} else {
						WikiGame.this.callPayFail(Contants.PAY_FAIL_CODE, "支付异常");
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onDestroy(Context context) {
		if (mApi != null) {
			mApi.onRelease();
		}
	}

	@Override
	public void onCreate(Context context) {
		// The handler is reachable from GoGameBaseApplication only after this call. If no
		// application instance exists yet, it is not registered.
		if (GoGameBaseApplication.getsInstance()!=null) {
			GoGameBaseApplication.getsInstance().setHandler(handler);
		}
	}

	@Override
	public void onRestart(Context context) {
	}

	@Override
	public void onStart(Context context) {
	}

	@Override
	public void onStop(Context context) {
	}

}
