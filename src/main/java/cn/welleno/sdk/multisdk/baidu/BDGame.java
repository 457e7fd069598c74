/*
 * Adapts the Baidu game SDK to CommonGame's login, payment and lifecycle hooks. The constructor
 * reads the app id and key from ConfigInfo, and onCreate passes them to initBDGameSDK; its success
 * callback sets the shared sdkInitOK flag and registers the account-switch and session-invalid
 * listeners. doLogin and the resume, pause and destroy hooks act only once that flag is set. A
 * successful login stores uid and token, and buildOrderInfo later puts uid into each order.
 * Results go back through CommonGame's onGotUserInfoByToken, onLoginFail, callPaySuccess and
 * callPayFail, or straight to cbListener.
 */
package cn.welleno.sdk.multisdk.baidu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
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

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;

/**
 * Bridges the Baidu game SDK to CommonGame. It initialises the SDK on onCreate, then
 * reports login, payment, account-switch and exit results to cbListener.
 */
public class BDGame extends CommonGame implements MultiSDKLifeMangeInterface,MultiSDKMoreLifeManageInterface,MultiSDKCallBackInterface{

	public static final String TAG = BDGame.class.getSimpleName();
	/**
	 * Static, so every instance shares one init state. The init callback sets it, onDestroy clears
	 * it, and login and the lifecycle calls check it before using the SDK.
	 */
	private static boolean sdkInitOK = false;
	/**
	 * Set to true once an account switch has been reported to cbListener; nothing in this class
	 * resets it, so later successful logins stop showing the float view.
	 */
	private boolean switchAcc = false;
	/**
	 * Filled on login success and refreshed on account switch; buildOrderInfo sends it as the cp
	 * uid, so it is null in orders placed before any login.
	 */
	private String uid;
	private String token;
	/**
	 * Stays 0 if the configured id is not a number, which makes onCreate skip SDK init.
	 */
	private int appId;
	private String appKey;

	public BDGame(Context context, ConfigInfo configBean) {
		super(context, configBean);
		try {
			// If parsing throws, the next line is skipped too, so appKey also stays null.
			appId=Integer.parseInt(configInfo.getAppid());
			appKey=configInfo.getAppkey();
			Utils.debug(TAG,"new BDGame -- > appId = "+appId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// initApplication runs only when the object is built with the Application context; an
		// Activity context skips it.
		if (context instanceof Application) {
			BDGameSDK.initApplication((Application) context);
		}
		
	}

	public static BDGame newInstance(Context context, ConfigInfo configBean) {
		return new BDGame(context, configBean);
	}

	@Override
	public void onCreate(Context context) {
		Utils.debug(TAG,"BaiDu_sdk onCreate-->sdkInitOK"+sdkInitOK);
		// Because the flag is static, a second instance or a repeated onCreate does not initialise
		// the SDK again until onDestroy clears it.
		if (!sdkInitOK) {
			if (appId > 0&&!Utils.isEmpty(appKey)) {
				// The cast requires onCreate to receive an Activity; any other Context throws
				// ClassCastException here.
				initBDGameSDK((Activity) context, appId, appKey);
			}
		}
		
	}

	public void initBDGameSDK(final Activity activity, int appId, String appKey) {
		Utils.debug(TAG,"BaiDu_sdk init-->appId="+appId);
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		mBDGameSDKSetting.setAppID(appId);
		mBDGameSDKSetting.setAppKey(appKey);
		mBDGameSDKSetting
				.setDomain(ConfigInfo.isDebug() ? BDGameSDKSetting.Domain.DEBUG : BDGameSDKSetting.Domain.RELEASE);
		mBDGameSDKSetting.setOrientation(configInfo.isLand()?BDGameSDKSetting.Orientation.LANDSCAPE:BDGameSDKSetting.Orientation.PORTRAIT); 

		// sdkInitOK becomes true only inside this callback, so a doLogin call before success is
		// reported does nothing.
		BDGameSDK.init(activity, mBDGameSDKSetting,
				new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						if (resultCode != 0) {
							sdkInitOK = false;
							Utils.debug(TAG,"BDSDK init Fail --> "+resultDesc);
						} else {
							Utils.debug(TAG,"BDSDK init success!");
							sdkInitOK = true;
							// Both listeners are registered only after a successful init, so
							// switch and session events are not reported if init failed.
							setSuspendWindowChangeAccountListener(activity);
							setSessionInvalidListener();
							BDGameSDK.getAnnouncementInfo(activity);
						}
					}
				});
	}

	@Override
	public void doLogin() {
		// When context is not an Activity or init has not succeeded, the method returns without
		// reporting anything to the caller.
		if (context instanceof Activity) {
			activity = (Activity) context;
			if (sdkInitOK) {
					Utils.debug(TAG,"Call Baidu Login!");
					BDGameSDK.login(activity, new IResponse<Void>() {
						@Override
						public void onResponse(int resultCode, String resultDesc,
								Void extraData) {
							String login_result = null;
							Log.d("login", "this resultCode is "+resultCode);
							// 0 is success and -20 is cancel, reported as 1001. Every other failure is
							// reported as 1000.
							switch (resultCode) {
							case 0:
								// The result code and state of this query are only logged; uid and
								// token are read and reported whatever it returns.
								BDGameSDK.queryLoginUserAuthenticateState(activity.getApplicationContext(), new IResponse<Integer>() {
									@Override
									public void onResponse(int resultCode,
											String resultDesc, Integer extraData) {
										 Log.i("queryLoginUserAuthenticateState", "resultCode: " + resultCode+"=="+extraData);
										 uid = BDGameSDK.getLoginUid();
										 token=BDGameSDK.getLoginAccessToken();
										 onGotUserInfoByToken(token,uid);
										 // The float view is shown only on logins that follow no
										 // account switch; once switchAcc is true it is no longer
										 // shown.
										 if (!switchAcc) {
											BDGameSDK.showFloatView(activity);
										}
									}
								});
								break;
							case -20:
								login_result = "取消登录";
								Utils.debug(TAG,  login_result);
								// 取消登录
								onLoginFail(Contants.LOGIN_CANCEL_CODE, login_result);
								break;
							default:
								login_result = "登录失败";
								Utils.debug(TAG,  login_result);
								onLoginFail(Contants.LOGIN_FAIL_CODE, login_result);
								break;
							}
						}
					});
				}
			}
	}

	@Override
	public void doSdkPay() {
		if (context instanceof Activity) {
			activity = (Activity) context;
		} else {
			return;
		}
		// Returns null when payInfo or the order number is missing, and the payment then ends with
		// no callback.
		PayOrderInfo mOrderInfo = buildOrderInfo();
		if (mOrderInfo == null) {
			return;
		}
		BDGameSDK.pay(activity, mOrderInfo, null,
				new IResponse<PayOrderInfo>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							PayOrderInfo orderInfo) {
						String result_str = null;
						// Only 0 reports success, and only -30 and -31 report failure with the
						// SDK's code and text; -32 and every other code are only logged, so the
						// caller hears nothing back.
						switch (resultCode) {

						case -30:
							callPayFail(resultCode, resultDesc);
							break;
						case -31:
							result_str = resultDesc;
							callPayFail(resultCode, result_str);
							break;

						case 0:
							callPaySuccess();
							// 支付成功
							break;

						case -32:
							result_str = "订单已经提交，支付结果未知";
							Utils.debug(TAG,  result_str);
							// 订单已经提交，支付结果未知
							break;

						default:
							result_str = "订单已经提交，支付结果未知";
							Utils.debug(TAG,  result_str);
							break;
						}
					}
				});
	}

	private PayOrderInfo buildOrderInfo() {
		// payInfo and orderNumber are inherited fields that must be set before doSdkPay runs.
		if (payInfo == null||Utils.isEmpty(orderNumber)) {
			return null;
		}
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		payOrderInfo.setCooperatorOrderSerial(orderNumber);
		payOrderInfo.setProductName(payInfo.getProductName());
		// Converts the amount to cents, rounded to the nearest cent, e.g. 19.99 gives 1999.
		payOrderInfo.setTotalPriceCent(Math.round(payInfo.getAmount()*100.0)); // 以分为单位
		payOrderInfo.setRatio(1);
		// The same order number goes in as both the cooperator serial and the extra info.
		payOrderInfo.setExtInfo(orderNumber);
		payOrderInfo.setCpUid(uid);
		return payOrderInfo;
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		// A null listener is ignored and the previous one is kept.
		if (listener != null) {
			cbListener = listener;
		}

	}

	public void setSuspendWindowChangeAccountListener(final Activity activity) {
		BDGameSDK.setSuspendWindowChangeAccountListener(activity,
				new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						Utils.debug(TAG,"百度切换账号-->"+resultDesc);
						switch (resultCode) {
						// On a successful switch uid is refreshed but token keeps the old login's
						// value.
						case 0:
							uid = BDGameSDK.getLoginUid();
							if (cbListener!=null) {
								cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
								// The flag is set only when a listener exists to receive
								// ACCOUNT_CHANGE_CODE.
								switchAcc = true;
							}
							break;
						case -20:
							// Cancelled and failed switches only show a toast; cbListener is not
							// told.
							Toast.makeText(context, "取消切换账号", Toast.LENGTH_LONG).show();
							Utils.debug(TAG,  "取消切换账号");
							break;
						case -21:
							Toast.makeText(context, "切换账号失败", Toast.LENGTH_LONG).show();
							Utils.debug(TAG,  "切换账号失败");
							break;
						default:
							Toast.makeText(context, "切换账号失败", Toast.LENGTH_LONG).show();
							Utils.debug(TAG,  "切换账号失败");
							break;
						}
					}
				});
	}

	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// An invalid session is reported with the same ACCOUNT_CHANGE_CODE and text as an
				// account switch, so the listener cannot tell the two apart.
				if (resultCode == 0) {
					Toast.makeText(context, "会话失效，请重新登录", Toast.LENGTH_LONG).show();
					Utils.debug(TAG,"会话失效，请重新登录");
					if (cbListener!=null) {
						cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
					}
				}
			}
		});
	}

	@Override
	public void onResume(Context context) {
		// Forwarded only after a successful init; the cast requires an Activity.
		if (sdkInitOK) {
			BDGameSDK.onResume((Activity)context);
		}
		
	}

	@Override
	public void onPause(Context context) {
		if (sdkInitOK) {
			BDGameSDK.onPause((Activity)context);
		}
		
		
	}

	@Override
	public void onDestroy(Context context) {
		// Clearing the static flag lets the next onCreate initialise the SDK again.
		if (sdkInitOK) {
			BDGameSDK.destroy();
			sdkInitOK = false;
		}
		
	}

	@Override
	public void onStop(Context context) {
		
	}

	@Override
	protected void doSdkLogout() {
		
	}

	@Override
	public void logout(Context context, UserInfo userInfo,SDKCallBackListener listener) {
		// Replaces the stored context and listener; the listener gets GAME_LOGOUT_CODE only when
		// the SDK fires onGameExit.
		this.context = context;
		cbListener = listener;
		BDGameSDK.gameExit((Activity)context, new OnGameExitListener() {
			
			@Override
			public void onGameExit() {
				if (cbListener!=null) {
					cbListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
				}
				
			}
		});
		
	}

	@Override
	public void onStart(Context context) {
		
	}

	@Override
	public void onRestart(Context context) {
		
	}
	
}
