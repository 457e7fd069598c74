/*
 * Implements the SDK interfaces for the Youtuan platform directly, without CommonGame. login runs
 * on the UI thread and initializes YTPlatform on first use; once init reports 200, it continues
 * into the platform login. The resulting open id is exchanged through GotUserInfoTask for a Go
 * user, which is reported to loginListener. pay first gets an order number from GotPayOrderTask
 * and reports it, then opens the Youtuan pay center and reports the outcome to the same
 * payListener. context, the listeners and payInfo are overwritten on every call, so each callback
 * uses the values from the latest login or pay.
 */
package cn.welleno.sdk.multisdk.youtuan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.youtuan.platform.open.YTCallbackListener;
import com.youtuan.platform.open.YTLogin;
import com.youtuan.platform.open.YTLoginListener;
import com.youtuan.platform.open.YTPlatform;

public class CopyOfYoutuanGame implements MultiSDKInterface, MultiSDKLifeMangeInterface, MultiSDKCallBackInterface {

	private Context context; // 上下文
	private ConfigInfo configInfo;
	private ResultListener loginListener;
	private ResultListener payListener;

	private GotPayOrderTask payTask;
	private SDKCallBackListener cbListener;
	private PayInfo payInfo;

	private GotUserInfoTask userInfoTask;
	public static final String TAG = "GoGameSDK";
	/**
	 * Set only by a 200 init callback. While it is false, every login call runs initSdk again.
	 */
	private boolean isInit = false;
	private boolean isLogin = false;

	public static CopyOfYoutuanGame newInstance(Context context, ConfigInfo configBean) {
		return new CopyOfYoutuanGame(context, configBean);
	}

	public CopyOfYoutuanGame(Context context, ConfigInfo configBean) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		configInfo = configBean;
		this.context = context;
	}

	@Override
	public void login(Context context, ResultListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		// The context is cast to Activity below, so login and pay need an Activity context or they
		// throw ClassCastException.
		this.context = context;
		loginListener = listener;
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isInit) {
					Login();
				} else {
					initSdk();
				}
			}
		});
	}

	@Override
	public void pay(Context context, PayInfo payInfo,
			ResultListener listener) {
		this.context = context;
		this.payInfo = payInfo;
		payListener = listener;
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SdkPay();
			}
		});
	}

	@Override
	public void logout(Context context, UserInfo userInfo,
			SDKCallBackListener listener) {
		cbListener = listener;
		// Two-press exit. mExitTime starts at 0, so the first call always shows the toast and
		// stamps the time. A second call within 2000 ms notifies the listener, and a later one
		// restarts the cycle: presses at t and t+1500 log out, while presses at t and t+2500 show
		// the toast twice.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
		}
	}

	/**
	 * Time in milliseconds of the last logout call that showed the toast.
	 */
	private long mExitTime;

	@Override
	public void onResume(Context context) {
	}

	@Override
	public void onPause(Context context) {
	}

	@Override
	public void onDestroy(Context context) {
	}

	private void initSdk() {
		// The callback decides the next step. Code 200 marks init done and continues into Login;
		// any other code fails the pending login.
		YTPlatform.getInstance().initSDK(context, configInfo.getAppid(), configInfo.getAppkey(), 1, configInfo.getAppSecret(), true, new YTCallbackListener() {

			@Override
			public void callback(int code) {
				Log.d(TAG, "code:" + code);
				switch (code) {
				case 200:// 初始化成功
					isInit = true;
					Login();
					break;
				default:
					if (loginListener != null) {
						loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "登录失败！沒有初始化！");
					}
					break;
				}
			}
		});
	}

	public synchronized void Login() {
		// Code 107 is a completed login, and its open id becomes the uin for the server login.
		// Code 104 is an account switch, forwarded to cbListener, which must already have been set
		// through setCallBackListener or logout. Other codes are ignored.
		YTPlatform.getInstance().YTLoginView(context, new YTLoginListener() {
			@Override
			public void callback(int code, YTLogin ytLogin) {
				switch (code) {
				case 107:
					onGotUserInfoByToken("", ytLogin.getOpenId());
					break;
				case 104:
					cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
					break;
				}
			}
		});
	}

	private void onGotUserInfoByToken(String sid, String uin) {
		Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
		userInfoTask = GotUserInfoTask.newInstance();
		// Sends an empty sid, with the platform open id as the uin.
		userInfoTask.doRequest(context, configInfo, sid, uin, new UserInfoListener() {

			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				// A null or invalid user is handled the same way as a failed request.
				if (userInfo != null && userInfo.isValid()) {
					Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:" + userInfo.getUserId() + ",GoUserID:" + userInfo.getGoUserId());
					// The login time is stored in shared preferences before success is reported.
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
					Bundle bundle = new Bundle();
					bundle.putString("Account", userInfo.getGoUserAccount());
					bundle.putString("UserId", userInfo.getGoUserId());
					if (loginListener != null) {
						loginListener.onSuccess(bundle);
					}
				} else {
					if (loginListener != null) {
						loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
					}
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				if (loginListener != null) {
					loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
				}
			}
		});
	}

	private synchronized void SdkPay() {

		payTask = GotPayOrderTask.newInstance();
		payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {

			@Override
			public void onGotOrderNumber(String order_number) {
				// A null order number ends the flow with neither a success nor a failure reported.
				if (order_number != null) {
					final Bundle dataInfo = new Bundle();
					// One payment can produce two onSuccess calls: first this one with Key
					// PAY_GOT_ORDER_CODE, then one with PAY_SUCCESS_CODE if the pay center reports
					// 106.
					dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
					dataInfo.putString("UserOrder", order_number);
					if (payListener != null) {
						payListener.onSuccess(dataInfo);
					}

					// The amount is truncated to whole units, so 9.99 becomes 9 and 0.5 becomes 0.
					int money = (int) payInfo.getAmount().floatValue();// 原价
					YTPlatform.getInstance().enterPayCenterView(context, "0", order_number, money, "", new YTCallbackListener() {

						@Override
						public void callback(int code) {
							switch (code) {
							case 106:
								if (payListener != null) {
									// The order bundle is copied so the earlier order notification
									// keeps its own Key.
									Bundle paid = new Bundle(dataInfo);
									paid.putInt("Key", Contants.PAY_SUCCESS_CODE);
									payListener.onSuccess(paid);
								}
								break;
							case 105:
								if (payListener != null) {
									// Code 105 fails with code 1 and an empty message. Codes other
									// than 106 and 105 give no callback.
									payListener.onFailture(1, "");
								}
								break;
							}
						}
					});
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg=" + msg);
				// A failure to get an order is reported as PAY_FAIL_CODE, and the pay center is
				// never opened.
				if (payListener != null) {
					payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
				}
			}
		});

	}

	@Override
	public void setCallBackListener(SDKCallBackListener cb) {
		this.cbListener = cb;
	}

	
}
