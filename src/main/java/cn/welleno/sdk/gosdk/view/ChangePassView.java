/*
 * Lets a user reset a password with a phone code. One button posts the phone number to ask for a
 * code and starts a 60-second countdown that locks that button. Another button posts the number,
 * the code and the new password, and a third closes the screen. Both requests reuse the one
 * SdkBaseInfo built in onCreate from the ConfigInfo stored in MySession under "ConfigBean", so
 * that entry must exist before this activity starts. Each request's listener shows the server's
 * state message and clears httpTask on a response or a cancel, and a reset answered with code 1
 * closes the activity.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkBaseInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.task.GoSDKTask;
import cn.welleno.sdk.gosdk.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过手机验证码修改密码
 */
public class ChangePassView extends Activity implements View.OnClickListener {

    private TextView tv_title;

    private Button bun_phonesure;
    private Button bun_getcode;
    private Button bun_login;
    private Button bun_close;

    private ProgressDialog pd;
    private Context context;

    private EditText et_phonenum;
    private EditText et_phoneicode;
    private EditText et_newpass;

    /**
     * Created in initView and cancelled in onDestroy; while it runs it controls the get-code
     * button's label and whether it can be clicked.
     */
    private CountDownTime mTime;
    private String phonenum;
    private String phoneicode;
    private String phonepass;
    private ConfigInfo configBean;
    private UserInfoTask userInfoTask;
    private GoSDKTask goSdkTask;
    /**
     * Built once in onCreate and changed by every click, so fields set for one request stay set
     * for the next.
     */
    private SdkBaseInfo goSdkInfo;
    private HttpTask httpTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "gogame_changepass_view"));
        // If no ConfigInfo was stored under "ConfigBean", configBean is null and building
        // goSdkInfo two lines below throws a NullPointerException.
        configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
        initView();
        goSdkInfo = new SdkBaseInfo(configBean.getGoAppid(), configBean.getChannelId(), String.valueOf(configBean.getUsesdk()));
        // Kept for the toasts and HttpTask objects created in click handlers; it is set before any
        // click can arrive.
        context = this;
    }

    public void initView() {
        bun_close = (Button) findViewById(ResUtil.getId(this, "button2"));
        bun_login = (Button) findViewById(ResUtil.getId(this, "button1"));

        bun_login.setVisibility(View.INVISIBLE);

        bun_getcode = (Button) findViewById(ResUtil.getId(this, "getcode"));
        bun_phonesure = (Button) findViewById(ResUtil.getId(this, "bun_phonesure"));
        et_phonenum = (EditText) findViewById(ResUtil.getId(this, "et_phonenum"));
        et_phoneicode = (EditText) findViewById(ResUtil.getId(this, "et_phoneicode"));
        et_newpass = (EditText) findViewById(ResUtil.getId(this, "et_newpass"));
        tv_title = (TextView) findViewById(ResUtil.getId(this, "tv_title"));

        tv_title.setText(ResUtil.getResStr(this, "go_changepasstitle"));
        bun_close.setText(ResUtil.getResStr(this, "str_payinfo_back"));

        bun_getcode.setOnClickListener(this);
        bun_phonesure.setOnClickListener(this);
        bun_close.setOnClickListener(this);

        // 60 * 1000 = 60000 ms in total, ticking every 1000 ms, so the button label counts down in
        // whole seconds until onFinish restores it.
        mTime = new ChangePassView.CountDownTime(60 * 1000, 1000);

    }


    @Override
    public void onClick(View v) {
        // Both requests go to the same endpoint and differ only in the fields set on goSdkInfo
        // before it is serialised.
        String url = "https://sdk.example/interface_v2.php?c=IGoGame&m=managerTel";

        if (v.getId() == ResUtil.getId(this, "getcode")) {
            phonenum = et_phonenum.getText().toString().trim();
            // The countdown starts before the request is sent and whatever was typed, so even an
            // empty number locks the button for 60 seconds.
            mTime.start();

            goSdkInfo.setTel(phonenum);
            // The app key is applied after the phone number is set and before phoneToJson
            // serialises the object, so this order must be kept.
            goSdkInfo.phoneMD5(configBean.getGoAppKey());
            String jsonData = goSdkInfo.phoneToJson().toString();
            httpTask = new HttpTask(context);

            httpTask.doPost(url, jsonData, new HttpListener() {
                @Override
                public void  onResponse(String respStr) {
                    if (respStr != null) {
                        try {
                            JSONObject respJson = new JSONObject(respStr);

                            JSONObject stateJson = respJson.getJSONObject("state");
                            // The code value is not used here, but getInt still throws
                            // JSONException if it is missing or not numeric, and then no toast is
                            // shown.
                            stateJson.getInt("code");
                            String msg = stateJson.getString("msg");
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // httpTask is cleared only when a non-null response arrives or the request
                        // is cancelled; a null response leaves the reference in place.
                        httpTask = null;
                    }
                }

                @Override
                public void onCancelled() {
                    httpTask = null;
                }
            });

        } else if (v.getId() == ResUtil.getId(this, "bun_phonesure")) {

            phonenum = et_phonenum.getText().toString().trim();
            phoneicode = et_phoneicode.getText().toString().trim();
            phonepass = et_newpass.getText().toString().trim();

            // Type "2" stays on the shared goSdkInfo after this request, so later get-code
            // requests carry it too.
            goSdkInfo.setType("2");
            goSdkInfo.setPassword(phonepass);
            goSdkInfo.setTel(phonenum);
            goSdkInfo.setYzm(phoneicode);
            goSdkInfo.phoneMD5(configBean.getGoAppKey());
            String jsonData = goSdkInfo.phoneToJson().toString();
            Utils.showLog(Utils.DEBUG, "Test", "jsonData prepared");

            httpTask = new HttpTask(context);
            httpTask.doPost(url, jsonData, new HttpListener() {
                @Override
                public void onResponse(String respStr) {
                    if (respStr != null) {
                        try {
                            JSONObject respJson = new JSONObject(respStr);
                            JSONObject stateJson = respJson.getJSONObject("state");
                            int code = stateJson.getInt("code");
                            String msg = stateJson.getString("msg");
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            // Only code 1 closes the screen; any other code leaves the form open
                            // with the server's message shown.
                            if (code == 1) {
                                ChangePassView.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        httpTask = null;
                    }
                }

                @Override
                public void onCancelled() {
                    httpTask = null;
                }
            });

        } else if (v.getId() == ResUtil.getId(this, "button2")) {

            // Closes without setting a result, so the caller sees the default result code.
            ChangePassView.this.finish();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (userInfoTask != null) {
                // userInfoTask is never assigned in this class, so this branch only runs if it is
                // set elsewhere; the back key is always passed on to the superclass.
                userInfoTask.doCanel();
                ProgressUtil.dismiss(pd);
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button after the activity is gone.
        mTime.cancel();
        super.onDestroy();
    }

    public void ChangePass() {

        if (goSdkTask == null) {
            goSdkTask = GoSDKTask.newInstance();
        }

        goSdkInfo.MD5("Login", configBean.getGoAppKey());

    }
    /**
     * 发送验证码倒计时
     */
    class CountDownTime extends CountDownTimer {

        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bun_getcode.setClickable(false);
            // Integer division drops the milliseconds, for example 45800 / 1000 = 45, shown as
            // "45S".
            bun_getcode.setText(millisUntilFinished / 1000 + "S");

        }

        @Override
        public void onFinish() {
            bun_getcode.setClickable(true);
            bun_getcode.setText("获取");
        }
    }
}
