/*
 * Login screen that reads account and password, checks the network, and posts a signed login JSON
 * through UserInfoTask. On success it saves the user info to preferences. If a phone number is on
 * record, it reports success to the ResultListener stored in MySession under "Listener"; otherwise
 * it hands over to TiePhoneView. It also opens the register, one-click register and
 * change-password screens, which report back through onActivityResult with result codes 30, 20 or
 * 10. The back key cancels a running request and asks for confirmation before telling the listener
 * that login was cancelled.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkBaseInfo;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.DialogUtil;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class LoginView extends Activity implements View.OnClickListener {
	private final String TAG = "GoGameSDK";
	private static final String TAG2 = "LoginView";
	private Button bun_login;
	private Button bun_register;
	private Button bun_register_ik, bun_change_pass;
	private EditText et_username;
	private EditText et_password;

	private UserInfoTask userInfoTask;

	private String account;
	private String password;
	private UserInfoBean userInfoBean;
	private ResultListener listener;
	private ConfigInfo configBean;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.showLog(Utils.DEBUG, TAG, "LoginView||onCreate");
		setTheme(ResUtil.getStyleId(this, "DialogViewStyle"));
		setContentView(ResUtil.getLayoutId(this, "gogame_login_view"));
		configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
		listener = (ResultListener) MySession.getSession().get("Listener");
		Utils.showLog(Utils.DEBUG, TAG, "OnCreate()");
		// Because of the else-if, configBean is reported only when the listener is present;
		// neither case stops initView, and a null value fails later when it is used.
		if (listener == null) {
			Utils.showLog(Utils.ERROE, TAG, "listener is null");
		} else if (configBean == null) {
			Utils.showLog(Utils.ERROE, TAG, "configBean is null");
		}
		initView();

	}

	@Override
	protected void onResume() {
		// Refills the fields from the user info last saved under "Account", including after
		// returning from the register or password screens.
		UserInfoBean userInfoBean = SPUtil.getUserInfo(LoginView.this, "Account");
		if (userInfoBean != null) {
			et_username.setText(userInfoBean.getAccount());
			et_password.setText(userInfoBean.getPassword());
		}
		super.onResume();
	}

	public void initView() {
		bun_login = (Button) findViewById(ResUtil.getId(this, "bun_login"));
		bun_register_ik = (Button) findViewById(ResUtil.getId(this, "bun_registerIK"));
		bun_register = (Button) findViewById(ResUtil.getId(this, "button1"));
		bun_change_pass = (Button) findViewById(ResUtil.getId(this, "button2"));
		bun_change_pass.setText(ResUtil.getResStr(this, "forgotPass"));

		et_username = (EditText) findViewById(ResUtil.getId(this, "et_account"));
		et_password = (EditText) findViewById(ResUtil.getId(this, "et_pass"));


		bun_login.setOnClickListener(this);
		bun_register.setOnClickListener(this);
		bun_register_ik.setOnClickListener(this);
		bun_change_pass.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(this, "bun_login")) {
			account = et_username.getText().toString().trim();
			password = et_password.getText().toString().trim();
			// Both values were already trimmed, so the later trim calls give the same strings.
			if (!(account.equals("")) && !(password.equals(""))) {
				// Stays disabled until a login response, a failure, or the offline dialog turns it
				// back on.
				bun_login.setEnabled(false); // 防多次点击
				getUserInfo();
			} else if (account.trim().equals("")) {
				Toast.makeText(this, "账号不能为空，请输入账号", Toast.LENGTH_LONG).show();
			} else if (password.trim().equals("")) {
				Toast.makeText(this, "密码不能为空，请输入密码", Toast.LENGTH_LONG).show();
			}
		} else if (v.getId() == ResUtil.getId(this, "button1")) {
			Intent intent = new Intent(this, RegisterView.class);
			// The request codes 102, 101 and 103 are not checked; onActivityResult branches only
			// on resultCode.
			startActivityForResult(intent, 102);
		} else if (v.getId() == ResUtil.getId(this, "bun_registerIK")) {
			bun_register_ik.setEnabled(false); // 防多次点击
			Intent intent = new Intent(this, RegisterIKView.class);
			startActivityForResult(intent, 101);
		} else if (v.getId() == ResUtil.getId(this, "button2")) { // 修改密码
			// 跳转到修改密码页面
			Intent intent = new Intent(this, ChangePassView.class);
			startActivityForResult(intent, 103);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Turns the one-click register button back on after any return, since its click disabled
		// it.
		bun_register_ik.setEnabled(true);
		// Result 30 carries the new account's credentials, which are used to log in at once
		// without the network check; data must be non-null here.
		if (resultCode == 30) {
			account = data.getStringExtra("Account");
			password = data.getStringExtra("Password");

			gotUserInfoFromServer();

		} else if (resultCode == 20) {
			// Result 20 opens the normal register screen and result 10 opens the one-click
			// register screen, so those screens can send the user to each other through this
			// activity.
			Intent intent = new Intent(this, RegisterView.class);
			startActivityForResult(intent, 102);
		} else if (resultCode == 10) {
			Intent intent = new Intent(this, RegisterIKView.class);
			startActivityForResult(intent, 101);
		}
	}

	public void getUserInfo() {

		if (!NetworkUtil.isNetworkConnected(this)) {
			// Offline, the retry callback runs the whole check again, and the login button is
			// turned back on at once so the user can try again.
			ShowNetErrorDialog dialog = new ShowNetErrorDialog(this, new CallBackListener() {
				public void tryAgain() {
					getUserInfo();
				}
			});
			dialog.show();
            bun_login.setEnabled(true);
		} else {
			gotUserInfoFromServer();
		}
	}

	public void gotUserInfoFromServer() {
		// Cancelling the progress dialog cancels the running task.
		pd = ProgressUtil.show(this, 0, ResUtil.getStringId(this, "tip_login_msg"), new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						if (userInfoTask != null) {
							userInfoTask.doCanel();
						}
					}
				});

		// The task is created once and reused for later attempts.
		if (userInfoTask == null) {
			userInfoTask = UserInfoTask.newInstance();
		}
		userInfoBean = new UserInfoBean(configBean.getGoAppid(), configBean.getChannelId(),
                String.valueOf(configBean.getUsesdk()), account,
                password);
		// Signed with the app key before toJsonStr, so the JSON includes the signing result.
		userInfoBean.MD5("Login", configBean.getGoAppKey());
		Utils.showLog(Utils.DEBUG, TAG, "init userInfoBean");

        String url = "https://sdk.example/interface_v2.php?c=IGoGame&m=ICheckLogin";
		String jsonData = userInfoBean.toJsonStr();
        userInfoTask.doRequest(this, url, jsonData, new UserInfoListener() {
            public void onGotUserInfo(UserInfoBean userInfo) {
                // Runs before any branch, so every response turns the button back on and removes
                // the progress dialog.
                bun_login.setEnabled(true); // 防多次点击
                ProgressUtil.dismiss(pd);
                if (userInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Contants.KEY_USER_ID, userInfo.getUserId());
                    bundle.putString(Contants.KEY_ACCOUNT, userInfo.getAccount());
                    // The typed password is stored on the returned bean so saveUserInfo keeps it
                    // and onResume can refill the field.
                    userInfo.setPassword(password);
                    Utils.showLog(Utils.DEBUG, TAG, "Login Success!" + "userid=" + userInfo.getUserId() + ",loginTime=" + userInfo.getLoginTime());

                    SPUtil.saveUserInfo(LoginView.this, userInfo, "Account");
                    SPUtil.saveSysMap(LoginView.this, "INSTALLATION", "LogTime", userInfo.getLoginTime());
                    Utils.showLog(Utils.DEBUG, TAG, "userInfo.getPhone():" + userInfo.getPhone());
                    String phone = userInfo.getPhone();
                    // A phone counts as missing when it is null, empty, or the text "null".
                    if (phone != null && !"null".equals(phone) && !"".equals(phone)) {
                        listener.onSuccess(bundle);
                        Utils.showMsg(LoginView.this, "登录成功！登录账号为 " + userInfo.getAccount() + " 请牢记！");
                        finish();
                    } else {
                        Utils.showMsg(LoginView.this, "为了你的账号安全，请绑定手机号。");
                        // The id and account are placed in static fields of SdkBaseInfo, and the
                        // bundle is passed as the "loginInfo" extra; because LoginView finishes
                        // right after, it gets no result back and the listener is not called on
                        // this path.
                        SdkBaseInfo.User_id = userInfo.getUserId();
                        SdkBaseInfo.Account = userInfo.getAccount();
                        Intent intent = new Intent(getBaseContext(), TiePhoneView.class);
                        intent.putExtra("loginInfo", bundle);
                        startActivityForResult(intent, 103);
                        LoginView.this.finish();
                    }
                } else {
                    Utils.showMsg(LoginView.this, "登录失败！ 请重试");
                }
            }

			public void onGotFail(int code, String msg) {
				bun_login.setEnabled(true); // 防多次点击
				ProgressUtil.dismiss(pd);
				// Code 3 shows a dialog whose only button ends the whole process; other codes show
				// a toast and keep the screen open.
				if (code == 3) {
					showErrorDialog(msg); // 提示登录异常
				} else {
					Utils.showMsg(LoginView.this, "登录失败！ " + msg);
				}
			}
		});
	}

	public void showDialog() {
		DialogUtil.showDialog(LoginView.this,
				"游戏登录",
				"您确定要退出游戏登录吗？",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Reports LOGIN_CANCEL_CODE to the listener before closing the screen.
						listener.onFailture(Contants.LOGIN_CANCEL_CODE, "用户取消登录");
						dialog.dismiss();
						LoginView.this.finish();
					}
				});
	}

	public void showErrorDialog(String message) {
		DialogUtil.showOneButtonDialog(LoginView.this,
				"登录提示",
				message, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Ends the app's process immediately, not just this screen.
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (userInfoTask != null) {
				userInfoTask.doCanel();
				ProgressUtil.dismiss(pd);
			}
			showDialog();
			// Returning true consumes the back key, so the activity closes only through the
			// confirmation dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		Utils.showLog(Utils.DEBUG, "GoGameSDK", "LoginView||onDestroy");
		super.onDestroy();
	}
}
