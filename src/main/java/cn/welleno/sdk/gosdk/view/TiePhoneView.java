/*
 * Lets a logged-in user request an SMS code and bind a phone number, or skip this step. In every
 * case it ends by passing the login Bundle from the intent to the Listener in MySession, then
 * closes. Both requests go through one GoSDKTask instance and are signed with the config's app
 * key.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkBaseInfo;
import cn.welleno.sdk.gosdk.task.GoSDKTask;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * 登录后为没有手机号的账号（SdkBaseInfo.User_id、Account）绑定手机；绑定或跳过后把登录结果（loginInfo）交给 Listener
 */
public class TiePhoneView extends Activity implements View.OnClickListener {
	private static final String TAG = "GoGameSDK";
	private static final String URL = "https://sdk.example/interface_v2.php?c=IGoGame&m=managerTel";
	private EditText et_phonenum;
	private EditText et_phoneicode;
	private Button bun_phonesure;
	private ConfigInfo configBean;
	private ResultListener listener;
	/**
	 * Passed in by the caller as the "loginInfo" extra and forwarded unchanged to onSuccess.
	 */
	private Bundle loginInfo;
	/**
	 * One shared task, so starting a bind while a code request is still pending cancels the code
	 * request, which then reports nothing.
	 */
	private GoSDKTask goSdkTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "gogame_tiephone_view"));
		configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
		listener = (ResultListener) MySession.getSession().get("Listener");
		loginInfo = getIntent().getBundleExtra("loginInfo");
		et_phonenum = (EditText) findViewById(ResUtil.getId(this, "et_phonenum"));
		et_phoneicode = (EditText) findViewById(ResUtil.getId(this, "et_phoneicode"));
		bun_phonesure = (Button) findViewById(ResUtil.getId(this, "bun_phonesure"));
		bun_phonesure.setOnClickListener(this);
		findViewById(ResUtil.getId(this, "getcode")).setOnClickListener(this);
		findViewById(ResUtil.getId(this, "bun_skip")).setOnClickListener(this);
		goSdkTask = GoSDKTask.newInstance();
	}

	@Override
	public void onClick(View v) {
		// The number is read before any branch runs, but skip is checked first, so skipping never
		// requires a phone number.
		String phonenum = et_phonenum.getText().toString().trim();
		if (v.getId() == ResUtil.getId(this, "bun_skip")) {
			loginDone();
		} else if (phonenum.equals("")) {
			Utils.showMsg(this, "请输入手机号");
		} else if (v.getId() == ResUtil.getId(this, "getcode")) {
			// A null type and null code ask the server to send a verification code. Whatever msg
			// comes back, success or error, is shown as a toast.
			goSdkTask.doRequest(this, URL, phoneJson(null, phonenum, null), new SDKCallBackListener() {
				public void onCallBack(int code, String msg) {
					Utils.showMsg(TiePhoneView.this, msg);
				}
			});
		} else if (v.getId() == ResUtil.getId(this, "bun_phonesure")) {
			// Disabled while the bind is pending, and enabled again in the callback whatever the
			// code.
			bun_phonesure.setEnabled(false);
			String yzm = et_phoneicode.getText().toString().trim();
			goSdkTask.doRequest(this, URL, phoneJson("1", phonenum, yzm), new SDKCallBackListener() {
				public void onCallBack(int code, String msg) {
					bun_phonesure.setEnabled(true);
					// Only code 1 finishes the login. Any other code, including 503 and -1000,
					// leaves the user on this screen to try again.
					if (code == 1) {
						Utils.showMsg(TiePhoneView.this, "手机绑定成功！");
						loginDone();
					} else {
						Utils.showMsg(TiePhoneView.this, "手机绑定失败！ " + msg);
					}
				}
			});
		}
	}

	/**
	 * type 为 null 时请求验证码，"1" 时绑定手机
	 */
	private String phoneJson(String type, String tel, String yzm) {
		SdkBaseInfo info = new SdkBaseInfo(configBean.getGoAppid(), configBean.getChannelId(),
				String.valueOf(configBean.getUsesdk()));
		info.setType(type);
		info.setTel(tel);
		info.setYzm(yzm);
		info.phoneMD5(configBean.getGoAppKey());
		return info.phoneToJson().toString();
	}

	private void loginDone() {
		// Logs the static SdkBaseInfo.User_id, which is expected to be set by the earlier login.
		Utils.showLog(Utils.DEBUG, TAG, "TiePhoneView||login of " + SdkBaseInfo.User_id);
		// A missing listener still closes the screen, but the login result then goes nowhere.
		if (listener != null) {
			listener.onSuccess(loginInfo);
		}
		finish();
	}

	/**
	 * Back is treated the same as skip: the login is still reported as a success.
	 */
	@Override
	public void onBackPressed() {
		loginDone();
	}
}
