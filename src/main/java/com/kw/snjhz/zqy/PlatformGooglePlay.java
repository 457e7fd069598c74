/*
 * Connects the game engine's platform calls to GoGameSDK and TalkingData analytics. Lifecycle
 * calls are passed to the SDK singleton, and Login and Pay call the SDK with listeners. Those
 * listeners answer the game through PlatformManager callbacks, whose messages are built with
 * PlatformMsgParser and carry an ErrCode of Success or Failed. State shared across calls includes
 * the static mInstance, the single userInfo object, the LoginActivity user_id and account statics
 * written on login, and the pending-pay fields. OnCreate must run first, because it caches goGame
 * and registers the SDK listener that every later call relies on.
 */
package com.kw.snjhz.zqy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.Balance;
import cn.welleno.api.role.Friend;
import cn.welleno.api.role.RoleInfo;

import com.RalroVio.ZhangMen.PlatformBase;
import com.RalroVio.ZhangMen.PlatformManager;
import com.RalroVio.ZhangMen.PlatformMsgParser;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlatformGooglePlay extends PlatformBase {

	/**
	 * TalkingData account, null until onHTLoginOk sets it; CommitExtendData writes level, name,
	 * gender and server to it.
	 */
	TDGAAccount mAccount = null;
	/**
	 * Static handle that the SDK listeners use to reach login and logout; OnCreate and
	 * goGameSDKLogin both assign it.
	 */
	public static PlatformGooglePlay mInstance = null;

	/**
	 * One shared object whose fields are overwritten in place by Pay, CommitExtendData and the
	 * account-switch listener; Exit hands it to logout only while hasLoginUserInfo is true.
	 */
	private UserInfo userInfo = new UserInfo();
	/**
	 * Keys read from the Bundle that a successful SDK login returns.
	 */
	private static final String KEY_USER_ID = "UserId";
	private static final String KEY_ACCOUNT = "Account";
	private String user_id = null;
	private PayInfo payInfo;
	private Button bun_changeAcc;
	private Button bun_logout;
	private Button bun_pay1;
	Map<String, String> mResultDetails;

	/**
	 * Null whenever no lock is held, so that AcquireWakeLock creates a fresh lock after each
	 * release.
	 */
	private PowerManager.WakeLock mWakeLock = null;

	static final int RC_REQUEST = 10001;
	static int RC_SIGN_IN = 990625;
	/**
	 * Spinner shown while a payment is pending; it is static, and OnDestroy cancels it.
	 */
	public static ProgressDialog mAutoLoginWaitingDlg;
	Handler mHandler = new Handler();
	/**
	 * True while the pay dialog is up; set and cleared on the UI thread inside the StartWaiting
	 * and StopWaiting runnables.
	 */
	static boolean mIsWaiting = false;
	boolean mIsGooglePlay = false;
	boolean mIsGuest = false;
	boolean mIsFacebook = false;
	/**
	 * Pending-payment state: Pay fills these after calling the SDK, and OnPaySuccess or
	 * OnPayFailed resets them.
	 */
	float mLastPrice = 0;
	boolean mIsIPADone = false;
	boolean mIsStartPayOnIPADone = false;
	boolean mIsStartUpingPayOnIPA = false;
	boolean mIsPaySuccess = false;
	boolean mIsLogin = false;
	String mLastPayId = null;
	String mLastCustomInfo = null;
	String mPurchaseData = null;
	String mDataSignature = null;
	String mLastOrderId = null;

	/**
	 * Context from OnCreate; showMSGDialog builds its dialog on it.
	 */
	Context _ctx = null;
	/**
	 * Order id of the most recent Pay, reused by OnPaySuccess so that the charge-success event
	 * matches the charge-request id.
	 */
	public static String _payid = "";
	private GoGameSDK goGame;

	/**
	 * Takes a screen-bright wake lock with no timeout, once; it stays held until ReleaseWakeLock,
	 * which OnPause and OnDestroy call. OnResume takes it again.
	 */
	public void AcquireWakeLock() {
		try {
			if (mWakeLock == null) {
				PowerManager pm = (PowerManager) mActivity
						.getSystemService(Context.POWER_SERVICE);
				mWakeLock = pm.newWakeLock(
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
						"PlatformGooglePlay m_wakeLock!");
				mWakeLock.acquire();
			}
		} catch (Exception e) {
			Log.e("Unity", "AcquireWakeLock Failed!");
		}
	}

	/**
	 * Releases the lock and nulls the field, so a second call (OnPause followed by OnDestroy) does
	 * nothing.
	 */
	public void ReleaseWakeLock() {
		try {
			if (mWakeLock != null) {
				mWakeLock.release();
				mWakeLock = null;
			}
		} catch (Exception e) {
			Log.e("Unity", "ReleaseWakeLock Failed!");
		}
	}

	// Ends the pay waiting dialog when no pay result came within its two minutes.
	Runnable mWaitingTimeout = new Runnable() {
		public void run() {
			StopWaiting();
		}
	};

	/**
	 * Registered by initGoSdk. Only the account-change code is handled: the current user id goes
	 * to switchAccount, and on success the game is logged out and a new SDK login starts. Switch
	 * failures and other codes are ignored.
	 */
	private SDKCallBackListener cbListener = new SDKCallBackListener() {
		public void onCallBack(int errorCode, String msg) {
			// 2006: the SDK asks for an account switch
			if (errorCode == Contants.ACCOUNT_CHANGE_CODE) {
				Log.e("Unity", "PlatformGooglePlay.mInstance.LoginOut(); start");
				userInfo.setUserId(LoginActivity.user_id);
				GoGameSDK.getGoGameSDK().switchAccount(mActivity, userInfo,
						new ResultListener() {
							@Override
							public void onSuccess(Bundle dataInfo) {
								Log.e("Unity",
										"PlatformGooglePlay.mInstance.LoginOut(); onSuccess");
								// Logout is reported before the new login starts, so the game
								// drops the old session before the next login result arrives.
								mInstance.LoginOut();
								goGameSDKLogin();
							}
							@Override
							public void onFailture(int code, String msg) {

							}
						});
			}

		}
	};

	/**
	 * Passed to onHTLoginOk, which ignores its argument and reads the LoginActivity statics
	 * instead.
	 */
	public Map<String, String> _loginResult = null;

	boolean _isSdkInit = false;

	private boolean isLoading = false;

	/**
	 * The SDK calls after super.OnCreate use mActivity. The SDK start page is shown before
	 * initGoSdk registers cbListener, and the wake lock taken here is taken again on every resume.
	 */
	@Override
	public void OnCreate(Context ctx) {

		_ctx = ctx;
		mInstance = this;
		super.OnCreate(ctx);
		GoGameSDK.getGoGameSDK().onCreate(mActivity);
		GoGameSDK.getGoGameSDK().goGameStartPage(mActivity);

		Log.e("Unity", "PlatformGooglePlay OnCreate");
		goGame = GoGameSDK.getGoGameSDK();

		mInstance = this;

		AcquireWakeLock();
		initGoSdk();

	}

	/**
	 * Registers cbListener on the singleton; this is the only way account-change events reach this
	 * class.
	 */
	public void initGoSdk() {

		goGame = GoGameSDK.getGoGameSDK();
		goGame.setCallBackListener(cbListener);
	}

	/**
	 * Reads the UserId extra from the activity's intent, fills the remaining fields with fixed
	 * values, replaces the shared userInfo, and submits it with submitRoleData.
	 */
	private void createUserInfo() {
		user_id = mActivity.getIntent().getExtras().getString(KEY_USER_ID);
		userInfo = new UserInfo();
		userInfo.setUserId(user_id);
		userInfo.setNickName("CJZ");
		userInfo.setGame_grade(20);
		userInfo.setZoneId(1);
		userInfo.setZoneName("\ufffd\ufffd\u03f7\u04bb\ufffd\ufffd");
		userInfo.setBalance(100);
		userInfo.setRoleCreateTime(1456397360L);
		userInfo.setPartyName("\ufffd\ufffd\ufffd");
		userInfo.setVipLevel(6);
		goGame.submitRoleData(mActivity, userInfo);
	}

	/**
	 * Builds a RoleInfo from fixed values, with two balances and one friend entry.
	 */
	private RoleInfo createRoleInfo() {
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setRoleId(1001L);
		roleInfo.setRoleName("\ufffd\ufffd\u026b\ufffd\ufffd");
		roleInfo.setGender("\ufffd\ufffd");
		roleInfo.setZoneId(1);
		roleInfo.setZoneName("\ufffd\ufffd\u03f7\u04bb\ufffd\ufffd");
		roleInfo.setRolelevel(1);
		roleInfo.setVip(1);
		roleInfo.setProfessionid(1);
		roleInfo.setProfession("\u057d\u02bf");
		roleInfo.setPower(1000);
		roleInfo.setPartyid(1);
		roleInfo.setPartyname("\ufffd\ufffd\u063b\ufffd");
		roleInfo.setPartyroleid(1);
		roleInfo.setPartyrolename("\ufffd\ufffd\ufffd\ufffd");

		Balance moneyBalance = new Balance(1, "\ufffd\ufffd\ufffd\ufffd\ufffd", 100);
		Balance coinBalance = new Balance(2, "\ufffd\ufffd\u03f7\ufffd\ufffd", 100000);
		List<Balance> balanceList = new ArrayList<Balance>();
		balanceList.add(moneyBalance);
		balanceList.add(coinBalance);
		roleInfo.setBalance(balanceList);

		List<Friend> friendList = new ArrayList<Friend>();
		friendList.add(new Friend(1L, 90, 1, "\ufffd\ufffd\ufffd\ufffd"));
		roleInfo.setFriendlist(friendList);

		return roleInfo;
	}

	/**
	 * The platform argument is ignored; every login goes through the SDK.
	 */
	@Override
	public void Login(String platform) {
		goGameSDKLogin();
	}

	/**
	 * Resets the login-kind flags and reports Success to the game; no SDK logout happens here,
	 * since Exit does that.
	 */
	@Override
	public void LoginOut() {
		mIsGooglePlay = false;
		mIsFacebook = false;
		mIsGuest = false;

		PlatformMsgParser parser = new PlatformMsgParser();
		parser.WriteValue("ErrCode", "Success");
		PlatformManager.OnLoginOutCallback(parser.Serialize());

	}

	/**
	 * On success, stores the user id and account in LoginActivity and then reports the login
	 * through onHTLoginOk; on failure, reports Failed.
	 */
	public void goGameSDKLogin() {
		mInstance = this;
		Log.e("Unity", "---goGameSDKLogin");
		goGame.login(mActivity, new ResultListener() {
			@Override
			public void onSuccess(Bundle dataInfo) {

				// Both values must be stored before onHTLoginOk runs, because it reads them from
				// these statics.
				LoginActivity.user_id = dataInfo.getString(KEY_USER_ID);
				LoginActivity.account = dataInfo.getString(KEY_ACCOUNT);
				Log.e("Unity",
						"---goGameSDKLogin  onSuccess: KEY_USER_ID:"
								+ LoginActivity.user_id + "KEY_ACCOUNT" + LoginActivity.account);
				// If onHTLoginOk throws, the trace is printed and the game receives no login
				// callback at all.
				try {
					Log.e("Unity", "---goGameSDKLogin 11");
					mInstance.onHTLoginOk(mInstance._loginResult);
					Log.e("Unity", "---goGameSDKLogin 22");

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailture(int code, String msg) {
				Log.e("Unity", "---goGameSDKLogin  onFailture");
				// Only code 1000 shows a toast; every failure or cancel reaches the game, whose Login
				// tries again.
				if (code == Contants.LOGIN_FAIL_CODE) {
					Toast.makeText(mActivity, "\ufffd\ufffd\u00bc\u02a7\ufffd\u0723\ufffdcode=" + code + ",msg=" + msg,
							Toast.LENGTH_LONG).show();
				}
				onHTLoginFailed(null);

			}
		});

	}

	/**
	 * Registers the user id with TalkingData as an anonymous account and sends the game openId
	 * (the user id), accessToken (the account name), platform and a fixed _extrakey1.
	 */
	void onHTLoginOk(Map<String, String> result) {
		Log.e("Unity", "---onHTLoginOk 11");
		String uid = LoginActivity.user_id;
		String token = LoginActivity.account;
		String platformId = "546";
		mAccount = TDGAAccount.setAccount(uid);
		mAccount.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		Log.e("Unity", "---onHTLoginOk 22");

		PlatformMsgParser parser = new PlatformMsgParser();
		Log.e("Unity", "========onHTLoginOkResult==Success======:" + uid);
		parser.WriteValue("ErrCode", "Success");
		parser.WriteValue("platform", "HeiTao");
		parser.WriteValue("accessToken", token);
		parser.WriteValue("openId", uid);
		parser.WriteValue("_extrakey1", platformId);

		Log.e("Unity", "openId:" + uid);
		Log.e("Unity", "token:" + token);
		Log.e("Unity", "platformId:" + platformId);

		PlatformManager.OnLoginCallback(parser.Serialize());
		// Cleared so that Exit sends a null user to logout until CommitExtendData fills role data
		// for this login.
		hasLoginUserInfo = false;
	}

	/**
	 * Ignores its argument and sends only ErrCode Failed.
	 */
	void onHTLoginFailed(Map<String, String> result) {
		PlatformMsgParser parser = new PlatformMsgParser();
		parser.WriteValue("ErrCode", "Failed");
		PlatformManager.OnLoginCallback(parser.Serialize());
	}

	/**
	 * Returns whatever the SDK returns, which tells the caller whether the key was consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return GoGameSDK.getGoGameSDK().onKeyDown(keyCode, event);
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return GoGameSDK.getGoGameSDK().onKeyLongPress(mActivity, keyCode,
				event);
	}

	/**
	 * Writes a PNG of the root view into the app's files directory under a millisecond-stamped
	 * name and returns its file URI, or null if writing failed.
	 */
	public String Screenshot(Activity activity) {

		View view = activity.getWindow().getDecorView()
				.findViewById(android.R.id.content);

		View rootView = view.getRootView();

		rootView.setDrawingCacheEnabled(true);
		rootView.buildDrawingCache(true);
		// The drawing cache of the whole root view is used as the bitmap; the cache is switched
		// off again after the write, on both the success and the failure path.
		Bitmap bitmap = rootView.getDrawingCache(true);

		String filename = "screenshot" + System.currentTimeMillis() + ".png";
		String fileUri = null;
		try {
			File file = new File(activity.getFilesDir(), filename);
			// The millisecond stamp keeps names distinct, so createNewFile normally makes a new
			// empty file.
			file.createNewFile();
			fileUri = file.toURI().toString();
			OutputStream outStream = new FileOutputStream(file);
			// The finally block closes the stream even when compress throws.
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			} finally {
				outStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The URI was filled in before writing, so it is reset here so that a failed write
			// returns null.
			fileUri = null;
		}
		rootView.setDrawingCacheEnabled(false);
		return fileUri;
	}

	/**
	 * Clears every pending-pay field, closes the waiting dialog, and reports Failed to the game.
	 */
	public void OnPayFailed() {
		Log.e("Unity", "========OnPayFailed====:");
		mLastCustomInfo = null;
		mLastPayId = null;
		mIsPaySuccess = false;
		mPurchaseData = null;
		mDataSignature = null;
		mLastPrice = 0;
		mLastOrderId = null;
		StopWaiting();

		PlatformMsgParser parser = new PlatformMsgParser();
		parser.WriteValue("ErrCode", "Failed");
		PlatformManager.OnPayCallback(parser.Serialize());
	}

	/**
	 * Reports charge success to TalkingData and closes the dialog. It then sends Success with
	 * DataSignature and PurchaseData, and clears those fields only after the message is
	 * serialized, because the message reads them.
	 */
	void OnPaySuccess() {

		TDGAVirtualCurrency.onChargeSuccess(_payid);

		Log.e("Unity", "========OnPaySuccess====:");
		Log.e("Unity", "========OnPaySuccess====mDataSignature!=null&&mPurchaseData!=null:");
		mLastCustomInfo = null;
		mLastPayId = null;
		StopWaiting();

		PlatformMsgParser parser = new PlatformMsgParser();
		parser.WriteValue("ErrCode", "Success");

		parser.WriteValue("DataSignature", mDataSignature);
		parser.WriteValue("PurchaseData", mPurchaseData);

		PlatformManager.OnPayCallback(parser.Serialize());
		mLastPrice = 0;
		mLastOrderId = null;
		mIsPaySuccess = false;
		mPurchaseData = null;
		mDataSignature = null;
	}

	@Override
	public void OnStart(Context ctx) {
		Log.e("Unity", "========GameActity OnStart======");
		GoGameSDK.getGoGameSDK().onStart(ctx);
	}

	@Override
	public void Exit() {
		Log.e("Unity", "========GameActity Exit======");
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Log.e("Unity", "========Exit Called!====:");

				if (GoGameSDK.getGoGameSDK() != null) {

					UserInfo logoutUserInfo = null;
					// The user is sent only if CommitExtendData has filled role data since the
					// last login.
					if (hasLoginUserInfo) {

						logoutUserInfo = userInfo;

						Log.e("Unity", "========hasLoginUserInfo == true====:");
					}
					Log.e("Unity", "======= GoGameSDK.getGoGameSDK().logout====:");
					GoGameSDK.getGoGameSDK().logout(mActivity,
							logoutUserInfo, new ResultListener() {

								@Override
								public void onSuccess(Bundle dataInfo) {
									Log.e("Unity", "========Exit onSuccess!====:");
									mInstance.mActivity.finish();
								}

								@Override
								public void onFailture(int code, String msg) {
									Log.e("Unity", "========Exit onFailture!====" + " code:" + code + " msg:" + msg);
									mInstance.mActivity.finish();
								}
							});
				}

			}
		});

	}

	@Override
	public void OnDestroy(Context ctx) {
		Log.e("Unity", "========GameActity OnDestroy======");

		// The SDK is destroyed first; then the pay dialog is cancelled and the wake lock released.
		GoGameSDK.getGoGameSDK().onDestroy(ctx);

		if (mAutoLoginWaitingDlg != null) {
			mAutoLoginWaitingDlg.cancel();
			mAutoLoginWaitingDlg = null;
		}
		ReleaseWakeLock();


	}

	@Override
	public void OnPause(Context ctx) {
		Log.e("Unity", "========GameActity OnPause======");

		GoGameSDK.getGoGameSDK().onPause(ctx);
		// Releasing here lets the screen sleep while the app is in the background; OnResume takes
		// the lock again.
		ReleaseWakeLock();
	}

	@Override
	public void OnResume(Context ctx) {
		Log.e("Unity", "========GameActity OnResume======");
		GoGameSDK.getGoGameSDK().onResume(ctx);
		AcquireWakeLock();
		// Set true on the first resume; nothing in this class clears it.
		if (isLoading == false) {
			isLoading = true;
		}
	}

	@Override
	public void OnRestart(Context ctx) {
		Log.e("Unity", "========GameActity OnRestart======");
		GoGameSDK.getGoGameSDK().onRestart(ctx);
	}

	@Override
	public void OnStop(Context ctx) {
		Log.e("Unity", "========GameActity OnStop======");
		GoGameSDK.getGoGameSDK().onStop(ctx);
	}

	@Override
	public void HandleIntent(Intent intent) {
		GoGameSDK.getGoGameSDK().onNewIntent(intent);
	}

	public void onWindowFocusChanged(boolean hasFocus) {

	}

	protected void onSaveInstanceState(Bundle outState) {

	}

	public void onBackPressed() {
		GoGameSDK.getGoGameSDK().onBackPressed();
	}

	/**
	 * Passes mActivity to the SDK; the context argument is not used.
	 */
	public void attachBaseContext(Context context) {
		GoGameSDK.getGoGameSDK().attachBaseContext(mActivity);
	}

	// 弹框
	private void showMSGDialog(String msg) {
		// 利用系统自带的对象实例
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(_ctx);
		// 普通提示框的标题
		alertDialog.setTitle("提示");
		// 普通提示框正文
		alertDialog.setMessage(msg);
		// 可否取消设置
		alertDialog.setCancelable(true);
		// 确定事件监听
		alertDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	@Override
	public void OnActivityResult(int request, int response, Intent data) {
		// Every result goes to the SDK, whatever its request code.
		GoGameSDK.getGoGameSDK().onActivityResult(request, response, data);
	}

	public void ShowFloatingWindow() {

	}

	public void HideFloatingWindow() {

	}

	public void OnConfigurationChanged(Configuration newConfig) {

	}

	public void Register() {

	}

	/**
	 * On the UI thread, this parses the pay message and reports a charge request to TalkingData.
	 * It then fills userInfo and a PayInfo, calls goGame.pay, records the pending-pay fields and
	 * shows the waiting dialog. For example, price "6" gives onChargeRequest(orderId, name, 6.0,
	 * "CNY", 60.0, "Default") and a PayInfo with price 6.0, amount 6.0 and count 1.
	 */
	@Override
	public void Pay(final String payInfos) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Log.e("Unity", "=======Hei Tao Pay==========:" + payInfos);
				PlatformMsgParser parser = new PlatformMsgParser();
				parser.Parse(payInfos);
				// Of the values read, only orderId, price, name, desc, payId, balance, roleLevel
				// and vip are used below.
				String zoneId = parser.ReadValue("zoneId", null);
				String orderId = parser.ReadValue("orderId", null);
				String price = parser.ReadValue("price", null);
				String name = parser.ReadValue("name", null);
				String desc = parser.ReadValue("desc", null);
				String icon = parser.ReadValue("icon", null);
				String roleName = parser.ReadValue("roleName", null);
				String roleId = parser.ReadValue("roleId", null);
				String roleLevel = parser.ReadValue("roleLevel", null);
				String customInfo = parser.ReadValue("customInfo", null);
				String payAddr = parser.ReadValue("payAddr", null);
				String balance = parser.ReadValue("balance", null);
				String vip = parser.ReadValue("vip", null);
				String partyName = parser.ReadValue("partyName", null);
				String zoneName = parser.ReadValue("zoneName", null);
				String openId = parser.ReadValue("openId", null);
				String payId = parser.ReadValue("payId", null);
				String signMD5 = parser.ReadValue("signMD5", null);
				String payTime = parser.ReadValue("payTime", null);
				String orderNum = parser.ReadValue("orderNum", null);

				_payid = orderId;

				// No try surrounds this: a missing or non-numeric price throws here, the runnable
				// ends, and the SDK pay is never called.
				TDGAVirtualCurrency
						.onChargeRequest(orderId, name,
								Float.parseFloat(price),
								"CNY",
								Float.parseFloat(price) * 10, "Default");

				Log.e("Unity", "=======Hei Tao set Role Info==========:");

				Log.e("Unity", "=======Hei Tao do Pay ==========:");
				PayInfo payInfo = new PayInfo();
				// If a parse fails partway, the fields set so far stay and pay is still called.
				// For example, balance "abc" sets only the user id, and payInfo gets no userInfo.
				try {
					userInfo.setUserId(LoginActivity.user_id);
					userInfo.setBalance(Integer.parseInt(balance));
					userInfo.setGame_grade(Integer.parseInt(roleLevel));
					userInfo.setVipLevel(Integer.parseInt(vip));
					payInfo.setUserInfo(userInfo);
					payInfo.setProductId(payId);
					payInfo.setProductName(name);
					payInfo.setProductPrice(Float.parseFloat(price));
					payInfo.setAmount(Double.parseDouble(price));
					payInfo.setProductMsg(desc);
					payInfo.setParamStr(orderId);// 参数自定义
					payInfo.setCount(1);
				} catch (Exception e) {
					Log.e("Unity",
							"PayInfo payInfo = new PayInfo():" + e.toString());
				}
				Log.e("Unity", "=======userPay1==========:");
				try {
					goGame.pay(mActivity, payInfo, new ResultListener() {
						@Override
						public void onSuccess(Bundle dataInfo) {
							OnPaySuccess();
							int key = dataInfo.getInt("Key");
							String orderId = dataInfo
									.getString("UserOrder");
						}

						@Override
						public void onFailture(int code, String msg) {
							OnPayFailed();
							switch (code) {
							default:
								break;
							}
						}
					});
				} catch (Exception e) {
					Log.e("Unity", " goGame.pay:" + e.toString());
				}
				Log.e("Unity", "=======userPay2==========:");
				// These run after goGame.pay returns; the result listener's OnPaySuccess or
				// OnPayFailed later clears them and closes the dialog, and otherwise the
				// two-minute timeout closes it.
				mIsPaySuccess = false;
				mPurchaseData = null;
				mDataSignature = null;

				Log.e("Unity", "StartPay:" + payId);

				mLastPayId = payId;
				mLastCustomInfo = orderId;
				mLastPrice = Float.parseFloat(price);
				mLastOrderId = orderId;
				StartWaiting();

			}
		});
	}

	@Override
	public void QueryUserInfo(String platform) {
		
	}

	/**
	 * Set by CommitExtendData once userInfo holds role data, cleared by onHTLoginOk, and read by
	 * Exit.
	 */
	public boolean hasLoginUserInfo = false;

	
	/**
	 * Dispatches on scene to TalkingData mission, item and currency events; a scene matching none
	 * of the branches does nothing. A missing scene key makes the equals call throw, which the
	 * caller's catch logs.
	 */
	public void  CommitExtendData2(String data){
	
		Log.e("Unity", "---------CommitExtendData22222:" + data);
		PlatformMsgParser parser = new PlatformMsgParser();
		parser.Parse(data);
		String scene = parser.ReadValue("scene", null);
		if (scene.equals("startLevel")) {
			String levelId = parser.ReadValue("startLevel", null);
			TDGAMission.onBegin(levelId);
		}else if (scene.equals("endLevel")) {

			String levelId = parser.ReadValue("endLevel", null);
			TDGAMission.onCompleted(levelId);
		}else if (scene.equals("failLevel")) {

			String levelId = parser.ReadValue("failLevel", null);
			// Failed missions are reported with an empty reason.
			TDGAMission.onFailed(levelId, "");
		}else if (scene.equals("buyItem")) {

			String itemName = parser.ReadValue("itemName", null);
			String num = parser.ReadValue("num", null);
			String ingot = parser.ReadValue("ingot", null);
			TDGAItem.onPurchase(itemName, Integer.parseInt(num), Float.parseFloat(ingot));
			// The ingot price is truncated toward zero, and the currency use is recorded as num
			// times that whole part. For example, num "3" with ingot "2.5" gives onPurchase(item,
			// 3, 2.5) and onUse of 6.
			int wholeIngots=(int) Float.parseFloat(ingot);
			Log.e("Unity", "---------CommitExtendData  buyItem:" +itemName+" "+num+" "+ingot);
	
			String noUse = parser.ReadValue("noUse", null);

			// Only the exact value "noUse" skips the currency use; null, empty or any other value
			// records it.
			if (noUse==null||noUse.equals("")||!noUse.equals("noUse")) {
				TDGAItem.onUse("元宝", Integer.parseInt(num)*wholeIngots);
			}
		}else if (scene.equals("useItem")) {

			String itemName = parser.ReadValue("itemName", null);
			String num = parser.ReadValue("num", null);
	
			TDGAItem.onUse(itemName, Integer.parseInt(num));
		} else if (scene.equals("reward")) {

			String num = parser.ReadValue("num", null);
			String reason = parser.ReadValue("reason", null);
	
			TDGAVirtualCurrency.onReward( Integer.parseInt(num), reason);
		}
	}
	
	/**
	 * Messages containing an event keyword go to CommitExtendData2. Messages starting with "ex"
	 * are dropped, and anything else is treated as role data, which updates userInfo and mAccount
	 * and is submitted to the SDK by scene. Every exception is caught and logged.
	 */
	@Override
	public void CommitExtendData(String data) {

		try {
			// The index must be greater than zero, so a keyword found only at position 0 does not
			// route the message here.
			if (data.indexOf("startLevel") > 0 || data.indexOf("endLevel") > 0
					|| data.indexOf("failLevel") >0|| data.indexOf("buyItem") >0
					|| data.indexOf("useItem")>0
					|| data.indexOf("action1")>0
					|| data.indexOf("action2")>0
					||data.indexOf("reward")>0) {
				CommitExtendData2(data);
				return ;
			}

			Log.e("Unity", "---------CommitExtendData:" + data);
			// Data shorter than two characters makes substring throw, and the outer catch logs it.
			if (data.substring(0, 2).equals("ex")) {
				Log.e("Unity", "---------CommitExtendData2:");
				return;
			}

			Log.e("Unity", "---------CommitExtendData3:");
			PlatformMsgParser parser = new PlatformMsgParser();
			parser.Parse(data);
			String scene = parser.ReadValue("scene", null);
			String roleId = parser.ReadValue("roleId", null);
			String roleName = parser.ReadValue("roleName", null);
			String roleLevel = parser.ReadValue("roleLevel", null);
			String zoneId = parser.ReadValue("zoneId", null);
			String zoneName = parser.ReadValue("zoneName", null);
			String roleCTime = parser.ReadValue("roleCTime", null);
			parser.ReadValue("roleLevelMTime", null);
			String balance = parser.ReadValue("balance", null);
			String vip = parser.ReadValue("vip", null);
			String partyName = parser.ReadValue("partyname", null);
			String gender = parser.ReadValue("gender", null);
			String powers = parser.ReadValue("power", null);
			String partyId = parser.ReadValue("partyid", null);

			Log.e("Unity", "zoneId:" + zoneId);
			RoleInfo roleInfo = new RoleInfo();
			// A missing or non-numeric field throws before hasLoginUserInfo is set, so neither the
			// SDK nor the account is updated.
			roleInfo.setRoleId(Long.parseLong(roleId));
			roleInfo.setRoleName(roleName);
			roleInfo.setGender(gender);
			roleInfo.setZoneId(Integer.parseInt(zoneId));
			roleInfo.setZoneName(zoneName);
			roleInfo.setRolelevel(Integer.parseInt(roleLevel));
			roleInfo.setVip(Integer.parseInt(vip));
			roleInfo.setProfessionid(1);
			roleInfo.setProfession("无");
			roleInfo.setPower(Integer.parseInt(powers));
			roleInfo.setPartyid(Integer.parseInt(partyId));
			roleInfo.setPartyname(partyName);
			roleInfo.setPartyroleid(1);
			roleInfo.setPartyrolename("无");

			int balanceAmount = Integer.parseInt(balance);
			// Parsed as an int, so a value above 2147483647 throws and nothing is submitted.
			int roleCreateTime = Integer.parseInt(roleCTime);
			userInfo.setBalance(balanceAmount);
			userInfo.setRoleCreateTime(roleCreateTime);
			userInfo.setAccount(LoginActivity.account);
			userInfo.setNickName(roleName);
			userInfo.setPartyName(partyName);
			userInfo.setZoneId(Integer.parseInt(zoneId));
			userInfo.setZoneName(zoneName);
			userInfo.setUserId(LoginActivity.user_id);
			userInfo.setGame_grade(Integer.parseInt(roleLevel));
			userInfo.setVipLevel(Integer.parseInt(vip));

			// Set before submitting, so Exit sends this userInfo with its logout.
			hasLoginUserInfo = true;

			Log.e("Unity", "---------CommitExtendData4:");
			submitRoleInfo(roleInfo, scene);

			{

				// If no login has happened since the process started, mAccount is null and this
				// throws; submitRoleInfo has already run by then.
				mAccount.setLevel(Integer.parseInt(roleLevel));
				// 设置账号名称
				mAccount.setAccountName(roleName);
				// 设置性别
				mAccount.setGender(TDGAAccount.Gender.MALE);
				// 设置区服
				mAccount.setGameServer(zoneName);
				if (roleName.indexOf("韦大宝") >= 0) {

					if (scene.equals("exitServer")) {

					}
				}
			}
		} catch (Exception e) {
			Log.e("Unity", " goGame.pay:" + e.toString());
		}
	}

	/**
	 * Maps each scene name to an SDK submit type; any other name submits nothing. createRole also
	 * records a reward of 10 in TalkingData.
	 */
	public void submitRoleInfo(RoleInfo roleInfo, String submitType) {
		Log.e("Unity", "submitRoleInfo submitType:" + submitType);

		if (submitType.equals("enterServer")) {
			Log.e("Unity",
					"enterServer:GoGameSDK.getGoGameSDK().submitRoleInfo: GoGameSDK.SUBMIT_TYPE_LOGIN");
			GoGameSDK.getGoGameSDK().submitRoleInfo(mActivity, roleInfo,
					GoGameSDK.SUBMIT_TYPE_LOGIN);
		}
		if (submitType.equals("createRole")) {
			Log.e("Unity",
					"createRole:GoGameSDK.getGoGameSDK().submitRoleInfo: GoGameSDK.SUBMIT_TYPE_CREATE_ROLE");
			GoGameSDK.getGoGameSDK().submitRoleInfo(mActivity, roleInfo,
					GoGameSDK.SUBMIT_TYPE_CREATE_ROLE);
			TDGAVirtualCurrency.onReward(10, "createRole");
		}
		if (submitType.equals("levelUp")) {
			Log.e("Unity",
					"levelUp:GoGameSDK.getGoGameSDK().submitRoleInfo: GoGameSDK.SUBMIT_TYPE_LEVEL_UP");
			GoGameSDK.getGoGameSDK().submitRoleInfo(mActivity, roleInfo,
					GoGameSDK.SUBMIT_TYPE_LEVEL_UP);
		}
		if (submitType.equals("exitServer")) {
			Log.e("Unity",
					"exitServer:GoGameSDK.getGoGameSDK().submitRoleInfo: GoGameSDK.SUBMIT_TYPE_LOGOUT");
			GoGameSDK.getGoGameSDK().submitRoleInfo(mActivity, roleInfo,
					GoGameSDK.SUBMIT_TYPE_LOGOUT);

		}
	}

	/**
	 * Opens an email composer through ACTION_SEND, with the device model and OS release filled
	 * into the body. startActivity throws ActivityNotFoundException if no installed app handles
	 * the intent.
	 */
	@Override
	public void EnterMemberCenter() {

		String osVersion = Build.VERSION.RELEASE;

		String deviceName = Build.MODEL;

		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("text/plain");
		String[] address = { "cs@support.example" };
		email.putExtra(android.content.Intent.EXTRA_EMAIL, address);
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, "소녀 강호전 문의사항"); //제목 설정
		// 본문 설정
		email.putExtra(android.content.Intent.EXTRA_TEXT, "회원번호 : " + "\n 기기명 : " + deviceName
				+ "\n OS : " + osVersion + "\n 문의내용 : ");
		mActivity.startActivity(email);
	}

	/**
	 * Schedules mWaitingTimeout to run after 120000 ms, two minutes, unless StopWaiting removes it
	 * first. A second call while a dialog is up does nothing.
	 */
	public void StartWaiting() {
		if (mIsWaiting) {
			return;
		}
		// The timeout is posted before the dialog exists, so it fires even if the UI runnable is
		// delayed.
		mHandler.postDelayed(mWaitingTimeout, 120000);
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mIsWaiting = true;
				mAutoLoginWaitingDlg = new ProgressDialog(mActivity);
				mAutoLoginWaitingDlg.setTitle("waiting...");
				// Neither back nor an outside touch closes the dialog; only StopWaiting or the
				// timeout does.
				mAutoLoginWaitingDlg.setCancelable(false);
				mAutoLoginWaitingDlg.setCanceledOnTouchOutside(false);
				mAutoLoginWaitingDlg
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);

				mAutoLoginWaitingDlg.show();
			}
		});
	}

	/**
	 * Returns at once when no dialog is up, so OnPaySuccess and OnPayFailed can call it freely.
	 * Otherwise it cancels the pending timeout and dismisses the dialog on the UI thread.
	 */
	public void StopWaiting() {
		if (!mIsWaiting) {
			return;
		}

		mHandler.removeCallbacks(mWaitingTimeout);
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (null != mAutoLoginWaitingDlg
						&& mAutoLoginWaitingDlg.isShowing()) {
					mAutoLoginWaitingDlg.dismiss();
				}
				mIsWaiting = false;
				mHandler.removeCallbacks(mWaitingTimeout);
			}
		});
	}

}
