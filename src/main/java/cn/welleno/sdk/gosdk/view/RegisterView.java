/*
 * Registers an account from the typed account and password. It checks that neither is blank, signs
 * and posts the request, and shows a cancelable progress dialog while it waits. On success it
 * returns the typed credentials so the calling screen can log in.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * 账号注册：成功后以结果 30（Account、Password）回到登录界面，由它登录；结果 10 改为一键注册
 */
public class RegisterView extends Activity implements View.OnClickListener {
	private static final String TAG = "GoGameSDK";
	private EditText et_account;
	private EditText et_pass;
	private Button bun_register;
	/**
	 * Read from MySession under "ConfigBean", so it must be stored before this screen opens.
	 */
	private ConfigInfo configBean;
	/**
	 * Kept so the progress dialog's cancel listener can abort the request that is running.
	 */
	private UserInfoTask userInfoTask;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "gogame_register_view"));
		configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
		et_account = (EditText) findViewById(ResUtil.getId(this, "et_account"));
		et_pass = (EditText) findViewById(ResUtil.getId(this, "et_pass"));
		bun_register = (Button) findViewById(ResUtil.getId(this, "bun_register"));
		bun_register.setOnClickListener(this);
		findViewById(ResUtil.getId(this, "bun_registerIK")).setOnClickListener(this);
		findViewById(ResUtil.getId(this, "bun_back")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(this, "bun_register")) {
			// Both fields are trimmed, so surrounding spaces are never sent and whitespace-only
			// input counts as empty.
			String account = et_account.getText().toString().trim();
			String password = et_pass.getText().toString().trim();
			if (account.equals("")) {
				Utils.showMsg(this, "账号不能为空，请输入账号");
			} else if (password.equals("")) {
				Utils.showMsg(this, "密码不能为空，请输入密码");
			} else {
				// The button is disabled to stop duplicate submissions. Both listener callbacks
				// enable it again.
				bun_register.setEnabled(false);
				register(account, password);
			}
		} else if (v.getId() == ResUtil.getId(this, "bun_registerIK")) {
			// Result 10 carries no data and asks the caller to open one-tap registration instead.
			setResult(10);
			finish();
		} else if (v.getId() == ResUtil.getId(this, "bun_back")) {
			// Closing without setResult gives the caller RESULT_CANCELED.
			finish();
		}
	}

	private void register(final String account, final String password) {
		// Backing out of the dialog calls doCanel. The task's cancel path then calls
		// onGotUserInfo(null), which enables the button again and keeps this screen open.
		pd = ProgressUtil.show(this, 0, ResUtil.getStringId(this, "tip_register_msg"), new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				userInfoTask.doCanel();
			}
		});
		UserInfoBean userInfoBean = new UserInfoBean(configBean.getGoAppid(), configBean.getChannelId(),
				String.valueOf(configBean.getUsesdk()), account, password);
		userInfoBean.setPhone_md5_code(Utils.getPhoneCode());
		// Signs the request with the "Register" action and the app key before the body is
		// serialized.
		userInfoBean.MD5("Register", configBean.getGoAppKey());
		userInfoTask = UserInfoTask.newInstance();
		String url = "https://sdk.example/interface_v2.php?c=IGoGame&m=IRegister";
		userInfoTask.doRequest(this, url, userInfoBean.toJsonStr(), new UserInfoListener() {
			public void onGotUserInfo(UserInfoBean userInfo) {
				// The dialog is dismissed and the button re-enabled on every outcome, including a
				// cancel that delivers a null account.
				ProgressUtil.dismiss(pd);
				bun_register.setEnabled(true);
				if (userInfo != null) {
					Utils.showLog(Utils.DEBUG, TAG, "Register Success! userid=" + userInfo.getUserId());
					Intent data = new Intent();
					// The typed credentials are returned rather than the server's, so the calling
					// screen logs in with exactly what the user entered.
					data.putExtra("Account", account);
					data.putExtra("Password", password);
					setResult(30, data);
					finish();
				}
			}

			public void onGotFail(int code, String msg) {
				ProgressUtil.dismiss(pd);
				bun_register.setEnabled(true);
				// The server's msg, or the -1000 or 503 text, is shown after the fixed prefix.
				Utils.showMsg(RegisterView.this, "注册失败！ " + msg);
			}
		});
	}
}
