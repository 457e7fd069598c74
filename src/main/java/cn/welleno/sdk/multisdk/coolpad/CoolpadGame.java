/*
 * Adapts the Coolcloud account SDK and the Coolpay payment SDK to CommonGame. onCreate creates the
 * Coolcloud client from the configured app id, records the screen orientation and sets up the
 * game-assist overlay. Login, account switch and pay all pass that orientation, and their listener
 * callbacks call the base class's login, pay and account-change hooks. Pay needs the token and
 * user id from a prior login (myuserInfo) plus payInfo and orderNumber, and keeps the CoolpayApi
 * it creates so onActivityResult can forward the pay result. Account switching is started only
 * from the assist overlay's listener.
 */
package cn.welleno.sdk.multisdk.coolpad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.coolcloud.uac.android.api.Coolcloud;
import com.coolcloud.uac.android.api.ErrInfo;
import com.coolcloud.uac.android.api.OnResultListener;
import com.coolcloud.uac.android.gameassistplug.GameAssistApi;
import com.coolcloud.uac.android.gameassistplug.GameAssistConfig;
import com.yulong.android.paysdk.api.CoolpayApi;
import com.yulong.android.paysdk.base.IPayResult;
import com.yulong.android.paysdk.base.common.CoolPayResult;
import com.yulong.android.paysdk.base.common.CoolYunAccessInfo;
import com.yulong.android.paysdk.base.common.PayInfo;

public class CoolpadGame extends CommonGame implements MultiSDKLifeMangeInterface, MultiSDKMoreLifeManageInterface,
        MultiSDKOnIntentInterface, MultiSDKCallBackInterface {

    public static final String TAG = "GoGameSDK";
    private Coolcloud mCoolcloud;
    /**
     * Holds the last auth code from login or loginNew; only the login path passes it on to the
     * base class.
     */
    private String mAuthCode;
    /**
     * Null until the first payment, then replaced on each payment.
     */
    private CoolpayApi api;
    private CoolYunAccessInfo mAccountBean;
    /**
     * Stays null unless initGameAssist finds a Coolcloud client, which is why onResume and onPause
     * check it.
     */
    private GameAssistApi mGameAssistApi;
    private GameAssistConfig mGameAssistConfig;

    // 横屏:0 竖屏:1
    private int screen;

    public static CoolpadGame newInstance(Context context, ConfigInfo configBean) {
        return new CoolpadGame(context, configBean);
    }

    public CoolpadGame(Context context, ConfigInfo configBean) {
        super(context, configBean);
    }

    @Override
    public void onCreate(Context context) {
        // Only null is checked, so the context must be an Activity or the cast below throws
        // ClassCastException.
        if (context != null) {
            this.context = context;
            activity = (Activity) context;
            initCoolpadSdk();
        }
    }

    public void initCoolpadSdk() {
        mCoolcloud = Coolcloud.get(context, configInfo.getAppid());
        // Order matters here: screenOrientation reads context, and initGameAssist needs mCoolcloud
        // and activity, both set just before.
        screenOrientation();
        initGameAssist();
    }

    @Override
    protected void doLogin() {
        CoolpadLogin();
    }

    @Override
    protected void doSdkPay() {
        CoolpadSdkPay();
    }

    @Override
    protected void doSdkLogout() {
        // Needs the mCoolcloud created in onCreate; no logout callback is sent from this method.
        mCoolcloud.logout(context);
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onRestart(Context context) {
    }

    @Override
    public void onResume(Context context) {
        if (mGameAssistApi != null) {
            mGameAssistApi.onResume();
        }
    }

    @Override
    public void onPause(Context context) {
        if (mGameAssistApi != null) {
            mGameAssistApi.onPause();
        }
    }

    @Override
    public void onDestroy(Context context) {
    }

    @Override
    public void onIntent(Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // api is null until the first CoolpadSdkPay, so results that arrive before any payment are
        // dropped.
        if (api != null) {
            api.onPayResult(requestCode, resultCode, data);
        }
    }

    public void CoolpadLogin() {
        Utils.showLog(Utils.DEBUG, TAG, "SDK login call");
        Bundle input = new Bundle();
        // 屏幕方向
        input.putInt("screenOrientation", screen);
        // 获取用户信息范围
        input.putString("scope", "get_basic_userinfo");
        input.putString("responseType", "code");
        // The no-argument Handler binds to the calling thread's Looper, so login must be called
        // from a thread that has one, such as the UI thread; the context must also be an Activity.
        mCoolcloud.login((Activity) context, input, new Handler(), new OnResultListener() {
            @Override
            public void onCancel() {
                Utils.showLog(Utils.DEBUG, TAG, "SDK login cancel.");
                // 取消登录回调
                if (loginListener != null) {
                    // A cancel goes straight to loginListener, not through onLoginFail as onError
                    // does, and nothing is sent when loginListener is null.
                    loginListener.onFailture(Contants.LOGIN_CANCEL_CODE, "用户取消登录");
                }
            }

            // 登录User返回
            @Override
            public void onResult(Bundle result) {
                // 返回Authcode
                mAuthCode = result.getString("code");
                // The auth code is passed in the token slot with an empty uid, so the account is
                // resolved from the code alone.
                onGotUserInfoByToken(mAuthCode, "");
            }

            // 登录错误回调
            @Override
            public void onError(ErrInfo err) {
                // A login error, e.g. no network, fails the login with 1000.
                Utils.showLog(Utils.DEBUG, TAG, "SDK login error:" + err);
                onLoginFail(Contants.LOGIN_FAIL_CODE, "登录失败");
            }
        });
    }

    /**
     * 支付，用于初始化参数，并实例化支付 注意：费用单位（元）
     */
    protected void CoolpadSdkPay() {
        // Fails the payment with 2004 when one of these is null, e.g. paying before login.
        if (payInfo == null || myuserInfo == null || configInfo == null) {
            callPayFail(Contants.PAY_FAIL_CODE, "支付失败");
            return;
        }
        // 创建账号信息 OpenId：非空String类型，已登录的用户登录凭证，token
        mAccountBean = new CoolYunAccessInfo();
        mAccountBean.setAccessToken(myuserInfo.getToken());// @[必填] access token
        mAccountBean.setOpenId(myuserInfo.getUserId());// @[必填] user openId

        // A new CoolpayApi is created for each payment and replaces the previous one; that new
        // instance is the one onActivityResult forwards to.
        api = CoolpayApi.createCoolpayApi(activity, configInfo.getAppid());
        // 创建Pay信息
        PayInfo parms = new PayInfo();
        parms.setAppId(configInfo.getAppid());// @[必填] cpAppID
        parms.setPayKey(configInfo.getAppSecret());// @[必填] cp key

        parms.setPoint(1);// 兑换率，现暂定为1
        parms.setCpPrivate(orderNumber);// 自定义参数
        // Converts the amount from yuan to fen: 6.0 becomes 600 and 12.5 becomes 1250, and the int
        // cast drops any fraction of a fen.
        int totalFee = (int) (payInfo.getAmount() * 100);
        parms.setPrice(totalFee);// @[必填] 价格,单位为分
        parms.setName(payInfo.getProductName());// @[必填] 产品名称
        parms.setQuantity(payInfo.getCount());
        parms.setCpOrder(orderNumber);// @[必填]开发者产生的订单编号
        Utils.debug(TAG, "PayInfo----->" + parms.toString());
        // 开启流程 screen横屏:0 竖屏:1
        api.startPay(activity, parms, mAccountBean, new IPayResult() {
            @Override
            public void onResult(CoolPayResult payResult) {
                Utils.debug(TAG, "onResult----->Status=" + payResult.getResultStatus() + ",result="
                        + payResult.getResult());
                // Status 0 succeeds; -1 and -2 (cancel) both fail with PAY_FAIL_CODE and differ
                // only in the message; any other status sends no callback.
                if (payResult.getResultStatus() == 0) {
                    callPaySuccess();
                } else if (payResult.getResultStatus() == -1) {
                    callPayFail(Contants.PAY_FAIL_CODE, "支付失败");
                    Utils.debug(TAG, "CoolPayResult----->支付失败");
                } else if (payResult.getResultStatus() == -2) {
                    callPayFail(Contants.PAY_FAIL_CODE, "取消支付");
                    Utils.debug(TAG, "CoolPayResult----->取消支付");
                }
            }
        }, 0, screen);
    }

    /**
     * Runs loginNew with the same options as login. Only a successful result reports
     * ACCOUNT_CHANGE_CODE to cbListener, while cancel and error are only logged. The new auth code
     * is stored in mAuthCode but is not passed to onGotUserInfoByToken, so myuserInfo is not
     * updated here.
     */
    private void doSwitchAccount() {
        Bundle input = new Bundle();
        // 屏幕方向
        input.putInt("screenOrientation", screen);
        input.putString("responseType", "code");
        // 获取用户信息范围
        input.putString("scope", "get_basic_userinfo");
        mCoolcloud.loginNew(activity, input, new Handler(), new OnResultListener() {
            @Override
            public void onCancel() {
                Utils.debug(TAG, "loginNew cancel...");
            }

            // 登录User返回
            @Override
            public void onResult(Bundle result) {
                // 返回Authcode
                mAuthCode = result.getString("code");
                Utils.debug(TAG, "loginNew onResult-->Authcode：" + mAuthCode);
                if (cbListener != null) {
                    cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
                }
            }

            // 登录错误回调
            @Override
            public void onError(ErrInfo err) {
                Utils.debug(TAG, "loginNew onError...-->" + err.getMessage());
            }
        });
    }

    @Override
    public void setCallBackListener(SDKCallBackListener listener) {
        // Stores the listener that doSwitchAccount notifies after a successful loginNew.
        cbListener = listener;
    }

    protected void initGameAssist() {
        mGameAssistConfig = new GameAssistConfig();
        mGameAssistConfig.setHideGift(true);

        // Without a Coolcloud client the assist API stays null, so resume, pause and switching
        // accounts through the overlay all stay inactive.
        if (mCoolcloud != null) {
            mGameAssistApi = mCoolcloud.getGameAssistApi(activity, mGameAssistConfig);
            // This overlay listener is the only path in this class that reaches doSwitchAccount.
            mGameAssistApi.addOnSwitchingAccountListen(new GameAssistApi.SwitchingAccount() {

                @Override
                public void onSwitchingAccounts() {
                    doSwitchAccount();
                }
            });

        }
    }

    private void screenOrientation() {
        // Orientation is read once at onCreate; a later rotation does not change screen.
        if (Utils.isLand(context)) {
            screen = 0;
        } else {
            screen = 1;
        }
    }

}
