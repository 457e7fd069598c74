/*
 * Connects the MGSDKManager login, payment, exit and lifecycle calls to the shared MultiSDK
 * interfaces. Login and pay run on the UI thread of the Activity they are given. The first login
 * goes through initSdk, which sets up the SDK, registers the logout and account-switch listeners,
 * sets isInit and then logs in. A successful SDK login passes its memkey and username to
 * GotUserInfoTask, and the server user record becomes the Bundle given to the login
 * ResultListener. Payment first asks GotPayOrderTask for an order number, reports it, then opens
 * the SDK payment with that order and reports the result to the same listener.
 */
package cn.welleno.sdk.multisdk.leyou;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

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

import com.moge.sdk.MGSDKManager;
import com.moge.sdk.listener.LoginResult;
import com.moge.sdk.listener.OnExitListener;
import com.moge.sdk.listener.OnLoginListener;
import com.moge.sdk.listener.OnPaymentListener;
import com.moge.sdk.listener.OnSwitchAccountListener;
import com.moge.sdk.listener.OnUserLogoutListener;
import com.moge.sdk.listener.PaymentResult;

public class LeyouGame implements MultiSDKInterface, MultiSDKLifeMangeInterface,MultiSDKCallBackInterface {

    /**
     * GoGameSDK TAG
     */
    public static final String TAG = "GoGameSDK";
    /**
     * Set only by initSdk; login checks it so SDK init and listener registration happen once,
     * before the first Login.
     */
    private boolean isInit = false;
    private ConfigInfo configInfo;

    private Context context;
    /**
     * Created in the constructor and fetched again in initSdk with the latest context, so logout
     * and the lifecycle calls can use it before any login.
     */
    private MGSDKManager sdk;
    // UserInfoTask
    private GotUserInfoTask userInfoTask;
    // PayTask
    private GotPayOrderTask payTask;

    private ResultListener loginListener;
    private ResultListener payListener;
    private PayInfo payInfo;

    Bundle dataInfo;
    /**
     * Set through setCallBackListener and read when the SDK logout or account-switch listeners
     * fire, so a listener set after initSdk is still used.
     */
    private SDKCallBackListener cbListener;

    public LeyouGame(Context context, ConfigInfo configBean) {
        Utils.showLog(Utils.DEBUG, TAG, "sdk init");
        this.configInfo = configBean;
        this.context = context;
        sdk = MGSDKManager.getInstance(context);
    }

    public static LeyouGame newInstance(Context context, ConfigInfo configBean) {
        return new LeyouGame(context, configBean);
    }

    /**
     * onLogin
     */
    @Override
    public void login(Context context, ResultListener listener) {
        Utils.showLog(Utils.DEBUG, TAG, "sdk login");
        // Login and onGotUserInfoByToken read context and loginListener from fields, not
        // parameters, so a second login before the first finishes replaces both for the pending
        // callbacks.
        this.context = context;
        this.loginListener = listener;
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
    public void pay(Context context, PayInfo payInfo, ResultListener listener) {
        // SdkPay runs later on the UI thread and reads context, payInfo and payListener from these
        // fields.
        this.context = context;
        this.payInfo = payInfo;
        this.payListener = listener;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkPay();
            }

        });
    }

    @Override
    public void logout(Context context, final UserInfo userInfo, final SDKCallBackListener listener) {
        // Exit success goes to the listener passed here, not to cbListener; onFailure makes no
        // callback.
        sdk.exit(context, new OnExitListener() {

            @Override
            public void onSuccess() {
                listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onResume(Context context) {
        sdk.onResume();
    }

    @Override
    public void onPause(Context context) {
        sdk.onPause();
    }

    @Override
    public void onDestroy(Context context) {
        sdk.onDestroy();
    }

    private void initSdk() {
        // The manager is fetched again with the context from the current login call, and init and
        // onCreate run before the listeners are registered.
        sdk = MGSDKManager.getInstance(context);
        sdk.init(context);
        sdk.onCreate();
        sdk.setUserLogoutListener(new OnUserLogoutListener() {

            @Override
            public void onLogoutSuccess(int resultCode, String message) {
                if (cbListener != null) {
                    cbListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
                }
            }

            @Override
            public void onLogoutFailure(int errorcode, String message) {

            }
        });

        sdk.setSwitchAccountListener(new OnSwitchAccountListener() {

            @Override
            public void onSuccess(LoginResult loginResult) {

                if (cbListener != null) {
                    cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
                }
            }

            @Override
            public void onFailure(int errorcode, String message) {
                // 切换账号失败
            }

            @Override
            public void onCancel() {
                // 用户取消
            }
        });

        // Set before Login so that every later login call goes straight to Login.
        isInit = true;
        Login();
    }

    /**
     * Synchronized on this instance; the result arrives in OnLoginListener, where a success
     * continues to the server user lookup.
     */
    public synchronized void Login() {
        sdk.login(context, true, new OnLoginListener() {

            @Override
            public void onLoginSuccess(LoginResult loginResult) {
                onGotUserInfoByToken(loginResult.memkey, loginResult.username);
            }

            @Override
            public void onLoginFailure(int code, String message) {
                // SDK login errors pass the SDK's own message on with LOGIN_FAIL_CODE.
                if (loginListener != null) {
                    loginListener.onFailture(Contants.LOGIN_FAIL_CODE, message);
                }
            }
        });
    }

    /**
     * Exchanges the SDK session (sid) and user name (uin) for the server user record; each call
     * replaces userInfoTask.
     */
    private void onGotUserInfoByToken(final String sid, final String uin) {
        Utils.showLog(Utils.DEBUG, "GoGameSDK", "登录GO服务器");
        userInfoTask = GotUserInfoTask.newInstance();
        userInfoTask.doRequest(context, configInfo, sid, uin, new UserInfoListener() {

            @Override
            public void onGotUserInfo(SdkUserInfo userInfo) {
                // A null or invalid record is treated like onGotFail, and both report the
                // localized get_user_fail string.
                if (userInfo != null && userInfo.isValid()) {
                    Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:" + userInfo.getUserId() + ",GoUserID:"
                            + userInfo.getGoUserId());
                    // The login time is saved under INSTALLATION / LogTime before the listener is
                    // told of success.
                    SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());

                    // The login Bundle holds the server account under Account and the server user
                    // id under UserId.
                    Bundle bundle = new Bundle();
                    bundle.putString("Account", userInfo.getGoUserAccount());
                    bundle.putString("UserId", userInfo.getGoUserId());

                    if (loginListener != null) {
                        loginListener.onSuccess(bundle);
                    }
                } else {
                    if (loginListener != null) {
                        loginListener.onFailture(Contants.LOGIN_FAIL_CODE,
                                ResUtil.getResStr(context, "get_user_fail"));
                    }
                }

            }

            @Override
            public void onGotFail(int code, String msg) {
                if (loginListener != null) {
                    loginListener.onFailture(Contants.LOGIN_FAIL_CODE,
                            ResUtil.getResStr(context, "get_user_fail"));
                }
            }
        });
    }

    /**
     * Synchronized on this instance; the SDK payment opens only after GotPayOrderTask returns a
     * non-null order number, and a null number ends the flow with no callback.
     */
    private synchronized void SdkPay() {
        payTask = GotPayOrderTask.newInstance();
        payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {

            @Override
            public void onGotOrderNumber(String order_number) {
                if (order_number != null) {

                    final Bundle dataInfo = new Bundle();
                    // The listener first gets PAY_GOT_ORDER_CODE under Key, with the order under
                    // UserOrder, before the SDK payment opens.
                    dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
                    dataInfo.putString("UserOrder", order_number);
                    if (payListener != null) {
                        payListener.onSuccess(dataInfo);
                    }
                    // The amount is truncated toward zero to whole units, so 6.99 becomes 6 and
                    // 0.5 becomes 0.
                    int money = (int) payInfo.getAmount().floatValue();
                    String productName = payInfo.getProductName();
                    String productDesc = payInfo.getProductMsg();
                    sdk.pay(context, "roleid", "rolename", "1", String.valueOf(money), "1", productName,
                            productDesc, order_number, new OnPaymentListener() {

                        @Override
                        public void onPaySuccess(PaymentResult result) {
                            if (payListener != null) {
                                // The copy keeps UserOrder and only Key changes to
                                // PAY_SUCCESS_CODE, so the listener gets the same order twice with
                                // different keys.
                                Bundle paid = new Bundle(dataInfo);
                                paid.putInt("Key", Contants.PAY_SUCCESS_CODE);
                                payListener.onSuccess(paid);
                            }
                        }

                        @Override
                        public void onPayFailure(int resultCode, String message, String orderId) {
                            if (payListener != null) {
                                // SDK payment failures report code 1 with the SDK message, while
                                // order-request failures use PAY_FAIL_CODE.
                                payListener.onFailture(1, message);
                            }
                        }
                    });
                }

            }

            @Override
            public void onGotFail(int code, String msg) {
                Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg=" + msg);
                if (payListener != null) {
                    payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
                }
            }
        });

    }

    @Override
    public void setCallBackListener(SDKCallBackListener listener) {
        // Only the listeners registered in initSdk read this value.
        cbListener = listener;
    }
}
