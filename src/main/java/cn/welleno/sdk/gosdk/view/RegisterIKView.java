/*
 * Asks the server to create an account for this device and shows the returned account and
 * password. Both are handed back to the calling screen as the result.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * 一键注册：服务器为本机生成账号和密码并显示；进入游戏以结果 30（Account、Password）回到登录界面，结果 20 改为账号注册
 */
public class RegisterIKView extends Activity implements View.OnClickListener {
	private static final String TAG = "GoGameSDK";
	private TextView tv_account;
	private TextView tv_pass;
	private Button bun_enter;
	/**
	 * Set only by a successful reply, and read when the enter button is pressed.
	 */
	private UserInfoBean registered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "gogame_registerik_view"));
		tv_account = (TextView) findViewById(ResUtil.getId(this, "tv_account"));
		tv_pass = (TextView) findViewById(ResUtil.getId(this, "tv_pass"));
		bun_enter = (Button) findViewById(ResUtil.getId(this, "bun_enter"));
		// The enter button stays disabled until the server returns an account, so registered is
		// never null when it is clicked.
		bun_enter.setEnabled(false);
		bun_enter.setOnClickListener(this);
		findViewById(ResUtil.getId(this, "bun_register")).setOnClickListener(this);
		registerIK();
	}

	private void registerIK() {
		ConfigInfo configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
		UserInfoBean userInfoBean = new UserInfoBean(configBean.getGoAppid(), configBean.getChannelId(),
				String.valueOf(configBean.getUsesdk()));
		userInfoBean.setPhone_md5_code(Utils.getPhoneCode());
		// Signs the request with the "RegisterIK" action and the app key, before the body is built
		// on the next line.
		userInfoBean.MD5("RegisterIK", configBean.getGoAppKey());
		String url = "https://sdk.example/interface_v2.php?c=IGoGame&m=IRegisterIK";
		UserInfoTask.newInstance().doRequest(this, url, userInfoBean.toJsonStr(), new UserInfoListener() {
			public void onGotUserInfo(UserInfoBean userInfo) {
				// A null account means the request was cancelled. The screen is left as it is,
				// with enter still disabled.
				if (userInfo != null) {
					Utils.showLog(Utils.DEBUG, TAG, "RegisterIK Success! userid=" + userInfo.getUserId());
					registered = userInfo;
					tv_account.setText(userInfo.getAccount());
					tv_pass.setText(userInfo.getPassword());
					bun_enter.setEnabled(true);
				}
			}

			public void onGotFail(int code, String msg) {
				Utils.showMsg(RegisterIKView.this, "一键注册失败！ " + msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by comparing ids looked up by name, because R is not available.
		if (v.getId() == ResUtil.getId(this, "bun_enter")) {
			Intent data = new Intent();
			data.putExtra("Account", registered.getAccount());
			data.putExtra("Password", registered.getPassword());
			// Result 30 carries the server-generated credentials so the calling screen can log in
			// with them.
			setResult(30, data);
			finish();
		} else if (v.getId() == ResUtil.getId(this, "bun_register")) {
			// Result 20 carries no data and asks the caller to open the manual registration screen
			// instead.
			setResult(20);
			finish();
		}
	}
}
