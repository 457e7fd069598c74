/*
 * Adapts the CcmgApi wrapper SDK to the CommonGame flow. onCreate initialises the SDK with an
 * Activity, and doLogin, doSdkPay, doSdkLogout and switchAccount each start an SDK call, while the
 * Activity lifecycle and intent hooks forward to CcmgApi. Results come back later as integer codes
 * to the two listener fields, which turn them into the base class's login, pay, logout and
 * account-change callbacks. The isInitSucc and isTryAgain flags are shared by doLogin and the init
 * branch of dispatchListener, so a login requested before init finishes starts as soon as init
 * reports success. Payment reads payInfo, orderNumber and, when present, roleInfo from the base
 * class.
 */
package cn.welleno.sdk.multisdk.ccmg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.welleno.api.Contants;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKSwitchAccountInterface;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.ccmg.wrapper.imp.CcmgApi;
import com.ccmggame.wrapper.bean.OrderInfo;
import com.ccmggame.wrapper.bean.PayInfo;
import com.ccmggame.wrapper.bean.UserInfo;
import com.ccmggame.wrapper.listener.ApiDispatchListener;

import java.math.BigDecimal;

/**
 * Bridges the common game flow to CcmgApi. All SDK results arrive through the two listener fields
 * below: dispatchListener handles init, login, logout and account switch, and payDispatchListener handles payment.
 */
public class CcmgGame extends CommonGame implements MultiSDKMoreLifeManageInterface, MultiSDKSwitchAccountInterface,
        MultiSDKLifeMangeInterface, MultiSDKOnIntentInterface, MultiSDKCallBackInterface {
    protected static final String TAG = CcmgGame.class.getSimpleName();
    /**
     * Sent as the notify URI on every PayInfo built by doSdkPay; being static, one value is shared
     * by all instances.
     */
    private static String PAY_NOTIFY_URI = "http://callback.example/icallback.php/icallback/ICallback42";

    public CcmgGame(Context context, ConfigInfo configBean) {
        super(context, configBean);
    }

    @Override
    public void onCreate(Context context) {
        // A null or non-Activity context is ignored, so no SDK init happens and context and
        // activity keep their earlier values.
        if (context != null && context instanceof Activity) {
            this.context = context;
            this.activity = (Activity) context;
            initSdk();
        }
    }

    private void initSdk() {
        // Init reports back through dispatchListener with code 0 or -1, which sets the isInitSucc
        // flag that doLogin checks.
        CcmgApi.getInstance().init((Activity) context, dispatchListener);
    }

    @Override
    protected void doLogin() {
        // If init has not reported success yet, init is run again. isTryAgain then makes dispatchListener
        // start the login once init code 0 arrives.
        if (isInitSucc) {
            CcmgApi.getInstance().login();
        } else {
            isTryAgain = true;
            CcmgApi.getInstance().init(activity, dispatchListener);
        }
    }

    @Override
    protected void doSdkPay() {
        PayInfo ccmgPayInfo = new PayInfo();

        // The amount goes through doubleValue and BigDecimal.valueOf, which uses the double's
        // shortest string form, so 6.5 becomes BigDecimal 6.5 and 0.1 stays 0.1 rather than its
        // long binary expansion.
        ccmgPayInfo.setMoneyAmount(BigDecimal.valueOf(payInfo.getAmount().doubleValue()));
        ccmgPayInfo.setProductName(payInfo.getProductName());
        ccmgPayInfo.setProductDesc(payInfo.getProductMsg());
        // The order number travels with the payment as payExt.
        ccmgPayInfo.setPayExt(orderNumber);
        ccmgPayInfo.setNotifyUri(PAY_NOTIFY_URI);
        // cpInfo comes from the string resource named company.
        ccmgPayInfo.setCpInfo(ResUtil.getResStr(context, "company"));
        // Without role info the user id, name, level, server id and app name are all left unset,
        // including the app name, which does not depend on the role.
        if (roleInfo != null) {
            ccmgPayInfo.setAppUserId(String.valueOf(roleInfo.getRoleId()));
            ccmgPayInfo.setAppUserName(roleInfo.getRoleName());
            ccmgPayInfo.setAppUserLevel(String.valueOf(roleInfo.getRolelevel()));
            ccmgPayInfo.setServerId(String.valueOf(roleInfo.getZoneId()));
            ccmgPayInfo.setAppName(configInfo.getGameName());
        }
        // The outcome is not returned here; it arrives later as a code at payDispatchListener.
        CcmgApi.getInstance().pay(activity, ccmgPayInfo, payDispatchListener);

    }

    @Override
    public void logout(Context context, cn.welleno.api.UserInfo userInfo, SDKCallBackListener listener) {
        // With a non-Activity context or no listener the call is ignored and no callback fires.
        // Otherwise the result comes back to logoutListener through dispatchListener code 7.
        if (context != null && context instanceof Activity && listener != null) {
            this.context = context;
            this.logoutListener = listener;
            doSdkLogout();
        }
    }

    @Override
    protected void doSdkLogout() {
        // doSdkLogout stores no listener itself, so when it is called directly the code 7 result
        // goes to whatever logoutListener was stored last, or to nobody if none was stored.
        CcmgApi.getInstance().exitGame();
    }

    @Override
    public void onStop(Context context) {
        // Each lifecycle hook forwards to CcmgApi only for an Activity context; any other context
        // is ignored.
        if (context != null && context instanceof Activity) {
            CcmgApi.getInstance().onStop((Activity) context);
        }
    }

    @Override
    public void onStart(Context context) {
        if (context != null && context instanceof Activity) {
            CcmgApi.getInstance().onStart((Activity) context);
        }
    }

    @Override
    public void onRestart(Context context) {
        if (context != null && context instanceof Activity) {
            CcmgApi.getInstance().onRestart((Activity) context);
        }
    }

    @Override
    public void onResume(Context context) {
        if (context != null && context instanceof Activity) {
            CcmgApi.getInstance().onResume((Activity) context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (context != null && context instanceof Activity) {
            CcmgApi.getInstance().onPause((Activity) context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        if (context != null && context instanceof Activity) {
            CcmgApi.getInstance().onDestroy((Activity) context);
        }
    }

    /**
     * Left empty, so plain intents are not forwarded, unlike onNewIntent.
     */
    @Override
    public void onIntent(Intent intent) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        CcmgApi.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the stored activity field rather than a parameter, so the SDK sees the Activity
        // recorded by onCreate.
        CcmgApi.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void switchAccount(Context context, cn.welleno.api.UserInfo userInfo, ResultListener listener) {
        // The arguments are not used. The outcome reaches cbListener as 2006 when dispatchListener receives
        // code 18.
        CcmgApi.getInstance().switchAccount();
    }

    @Override
    public void setCallBackListener(SDKCallBackListener listener) {
        // cbListener is the target of the account-switch event that dispatchListener receives as
        // code 18.
        cbListener = listener;
    }

    ApiDispatchListener<UserInfo> dispatchListener = new ApiDispatchListener<UserInfo>() {

        @Override
        public void dispatchResult(int flag, String msg, UserInfo userInfo) {
            // msg is only logged here; the code alone chooses the branch.
            Utils.debug(TAG, "times result--> code=" + flag + ",message=" + msg);

            switch (flag) {
            // init success
            case 0:
                // The flag is set before the retry check, so any later doLogin calls login
                // directly.
                isInitSucc = true;
                if (isTryAgain) {
                    Utils.debug(TAG, "CcmgSDK login isTryAgain");
                    CcmgApi.getInstance().login();
                    // Clearing isTryAgain keeps a later init success from starting a second login.
                    isTryAgain = false;
                }
                break;
            // init failure
            case -1:
                // A failed init leaves isTryAgain unchanged, so a pending login still starts on
                // the next init success, which the next doLogin call requests.
                isInitSucc = false;
                break;
            // login failure
            case 2:
                Utils.debug(TAG, "登陆失败：" + msg + ":" + flag);
                // The message passed on comes from the get_user_fail string resource; the SDK's
                // msg only goes to the log.
                onLoginFail(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
                break;
            // login success
            case 1:
                // The SDK token and user id go to onGotUserInfoByToken so the base class can
                // resolve the account.
                String token = userInfo.getToken();
                String uid = userInfo.getUserId();
                onGotUserInfoByToken(token, uid);
                break;
            // login cancelled
            case 3:
                Utils.debug(TAG, "取消登录：" + msg + ":" + flag);
                onLoginFail(Contants.LOGIN_CANCEL_CODE, "取消登录");
                break;
            // logout
            case 7:
                // A logout event with no stored listener is dropped.
                if (null != logoutListener) {
                    logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
                }
                break;
            // account switched
            case 18:
                if (null != cbListener) {
                    cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
                }
                break;
            // Unlisted codes are only logged.
            default:
                break;
            }

        }
    };
    ApiDispatchListener<OrderInfo> payDispatchListener = new ApiDispatchListener<OrderInfo>() {

        @Override
        public void dispatchResult(int flag, String msg, OrderInfo order) {
            // order is never read; only the flag decides the pay outcome.
            Utils.debug(TAG, "times pay result--> code=" + flag + ",message=" + msg);
            switch (flag) {
            // Code 10 is success, 11 (cancelled) fails with 2010 and 12 fails with 2004. Any other code
            // produces no pay callback.
            case 10:
                callPaySuccess();
                break;
            case 11:
                callPayFail(Contants.PAY_CANCEL_CODE, msg);
                break;
            case 12:
                callPayFail(Contants.PAY_FAIL_CODE, msg);
                break;
            default:
                break;
            }
        }
    };

}
