/*
 * Connects the game layer to the papa91 PPayCenter SDK for login, payment, logout and role
 * reporting, with lifecycle events passed straight to PPayCenter. onCreate must receive an
 * Activity so PPayCenter.init runs before any login or pay. A successful login stores openUid and
 * token and hands them to the base class through onGotUserInfoByToken. doSdkPay then puts that
 * openUid into the PaayArg order and turns the SDK result code into callPaySuccess or callPayFail.
 * doSdkLogout also uses openUid. Until a login succeeds, openUid stays 0 in both calls.
 */
package cn.welleno.sdk.multisdk.papasdk;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.papa91.pay.callback.PPLoginCallBack;
import com.papa91.pay.callback.PPayCallback;
import com.papa91.pay.callback.PpaLogoutCallback;
import com.papa91.pay.pa.business.LoginResult;
import com.papa91.pay.pa.business.PPayCenter;
import com.papa91.pay.pa.business.PaayArg;
import com.papa91.pay.pa.dto.LogoutResult;

/**
 * Implements all five MultiSDK interfaces, while the shared order state (payInfo, orderNumber,
 * listeners, context) comes from CommonGame.
 */
public class PapaGame extends CommonGame implements MultiSDKInterface,
        MultiSDKLifeMangeInterface, MultiSDKDataInterface,
        MultiSDKCallBackInterface, MultiSDKMoreLifeManageInterface {

    private static final String TAG = "PapaGame";
    /**
     * Set only by a successful login (code 1001), then sent as PA_OPEN_UID on pay and as the user
     * id on loginOut.
     */
    private int openUid;
    /**
     * Token from the last successful login, passed with openUid to onGotUserInfoByToken.
     */
    private String token;

    /**
     * Only delegates and logs; SDK initialization waits for onCreate because PPayCenter.init needs
     * an Activity.
     */
    public PapaGame(Context context, ConfigInfo configBean) {
        super(context, configBean);
        Utils.showLog(Utils.DEBUG, TAG, "papasdk init");

    }

    @Override
    public void onCreate(Context context) {
        // The context is stored even when it is not an Activity, because doLogin and loginFinish
        // use this field later.
        this.context = context;
        // A null or non-Activity context skips PPayCenter.init entirely.
        if (context != null && (context instanceof Activity)) {
            PPayCenter.init((Activity)context);

        }
    }

    public static PapaGame newInstance(Context context, ConfigInfo configBean) {
        return new PapaGame(context, configBean);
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
        PPayCenter.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        PPayCenter.onPause(context);
    }

    @Override
    public void onDestroy(Context context) {
        PPayCenter.destroy();
    }

    @Override
    public void doLogin() {
        // Uses the context stored by onCreate, logout or submitRoleData, whichever ran last.
        PPayCenter.login(context, new PPLoginCallBack() {

            @Override
            public void onLoginFinish(LoginResult result) {
                Utils.debug(TAG, result.toString());
                int code = result.getCode();
                // 1001 is success, 1002 reports the SDK's own message, 1003 reports a cancel, and
                // 1000 and 8888 report fixed failure texts. Any other code falls to default, so no
                // listener is told anything.
                switch (code) {
                    case 1001:

                        // Stored before the base-class handoff so that later pay and logout calls
                        // see the new uid; an openUid of 12345 is passed on as "12345".
                        openUid = result.getOpenUid();
                        token = result.getToken();
                        onGotUserInfoByToken(token, String.valueOf(openUid));
                        // Tells the SDK the login is finished, only after the base class has
                        // received the token.
                        PPayCenter.loginFinish(context);

                        break;
                    case 1002:
                        String reason = result.getMessage();
                        // 登录失败
                        if (loginListener != null)
                            loginListener.onFailture(Contants.LOGIN_FAIL_CODE, reason);
                        break;
                    case 1003:
                        // 取消登录
                        if (loginListener != null)
                            loginListener.onFailture(Contants.LOGIN_CANCEL_CODE, "登录取消!");
                        break;
                    case 1000:
                        // Each failure branch skips the callback when no loginListener is set.
                        if (loginListener != null)
                            loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "appid为空");
                        break;
                    case 8888:
                        if (loginListener != null)
                            loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "登录失败！沒有初始化！");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void doSdkPay() {
        // The PaayArg is built even when payInfo is null; pay is then called with its fields left
        // unset.
        PaayArg paayArg = new PaayArg();
        if (payInfo != null) {
            paayArg.APP_NAME = configInfo.getGameName();
            paayArg.APP_ORDER_ID = orderNumber;
            // A positive amount is used as is; otherwise price times count is used, so amount 0,
            // price 6 and count 2 give a total of 12.
            if (payInfo.getAmount() > 0) {
                paayArg.MONEY_AMOUNT = String.valueOf(payInfo.getAmount());
            } else {
                paayArg.MONEY_AMOUNT = String.valueOf(payInfo.getProductPrice()
                        * payInfo.getCount());
            }
            // Fixed server callback address for this channel's payment notifications.
            paayArg.NOTIFY_URI = "http://pay.example/icallback.php/icallback/ICallback31";
            paayArg.PRODUCT_ID = payInfo.getProductId();
            paayArg.PRODUCT_NAME = payInfo.getProductName();
            if (payInfo.getUserInfo() != null) {
                // The district is always 0; server, user id and name come from the payer's
                // UserInfo and are left unset when it is null.
                paayArg.APP_DISTRICT = 0;
                paayArg.APP_SERVER = payInfo.getUserInfo().getZoneId();
                paayArg.APP_USER_ID = payInfo.getUserInfo().getUserId();
                paayArg.APP_USER_NAME = payInfo.getUserInfo().getNickName();
            }
            // Stays 0 when no login has succeeded in this instance.
            paayArg.PA_OPEN_UID = openUid;
            // orderNumber is sent both as the order id and as the extra field.
            paayArg.APP_EXT1 = orderNumber;
        }

        PPayCenter.pay(paayArg, new PPayCallback() {

            @Override
            public void onPayFinished(final int code) {
                String errorStr = "";
                Utils.showLog(Utils.DEBUG, TAG, "支付结果:" + code);
                // Only 5000 reports success. 5003 (pending) is only logged; 5001, 5002, the
                // parameter errors and unlisted codes report failure with 2004.
                switch (code) {
                    case 5000:
                        callPaySuccess();
                        break;
                    case 5003:
                        errorStr = "支付等待";
                        Utils.debug(TAG, errorStr);
                        break;
                    case 1001:
                        errorStr = "参数错误:回调函数未配置";
                        Utils.debug(TAG, errorStr);
                        callPayFail(Contants.PAY_FAIL_CODE, errorStr);
                        break;
                    case 1002:
                        errorStr = "参数错误:金额无效";
                        Utils.debug(TAG, errorStr);
                        callPayFail(Contants.PAY_FAIL_CODE, errorStr);
                        break;
                    case 1004:
                        errorStr = "参数错误:游戏名称无效";
                        Utils.debug(TAG, errorStr);
                        callPayFail(Contants.PAY_FAIL_CODE, errorStr);
                        break;
                    case 1005:
                        errorStr = "参数错误:APP_APP_ORDER_ID无效";
                        Utils.debug(TAG, errorStr);
                        callPayFail(Contants.PAY_FAIL_CODE, errorStr);
                        break;
                    case 1006:
                        errorStr = "参数错误:APP_USER_ID无效";
                        Utils.debug(TAG, errorStr);
                        callPayFail(Contants.PAY_FAIL_CODE, errorStr);
                        break;
                    case 1007:
                        errorStr = "参数错误:APP_USER_NAME无效";
                        Utils.debug(TAG, errorStr);
                        callPayFail(Contants.PAY_FAIL_CODE, errorStr);
                        break;
                    case 1008:
                        errorStr = "参数错误:NOTIFY_URI无效";
                        Utils.debug(TAG, errorStr);
                        callPayFail(Contants.PAY_FAIL_CODE, errorStr);
                        break;
                    case 1009:
                        errorStr = "参数错误:OPEN_UID无效";
                        Utils.debug(TAG, errorStr);
                        callPayFail(Contants.PAY_FAIL_CODE, errorStr);
                        break;
                    case 1010:
                        errorStr = "参数错误:PRODUCT_ID无效";
                        Utils.debug(TAG, errorStr);
                        callPayFail(Contants.PAY_FAIL_CODE, errorStr);
                        break;
                    case 1011:
                        errorStr = "参数错误:PRODUCT_NAME无效";
                        Utils.debug(TAG, errorStr);
                        callPayFail(Contants.PAY_FAIL_CODE, errorStr);
                        break;
                    case 1012:
                        errorStr = "参数错误:APP_KEY无效";
                        Utils.debug(TAG, errorStr);
                        callPayFail(Contants.PAY_FAIL_CODE, errorStr);
                        break;
                    case 5001:
                        errorStr = "支付失败";
                        callPayFail(Contants.PAY_FAIL_CODE, errorStr);
                        break;
                    case 5002:
                        errorStr = "支付取消";
                        callPayFail(Contants.PAY_FAIL_CODE, errorStr);
                        break;
                    default:
                        // Codes not listed above are reported as a plain payment failure.
                        callPayFail(Contants.PAY_FAIL_CODE, "支付失败");
                        break;
                }
            }
        });
    }

    @Override
    public void logout(Context context, UserInfo info,
                             SDKCallBackListener listener) {
        // Context and listener are replaced before logging out so the callback reports to this
        // listener.
        this.context = context;
        this.cbListener = listener;
        doSdkLogout();
    }

    @Override
    protected void doSdkLogout() {
        // loginOut needs an Activity; otherwise the call is skipped and no callback fires.
        if (context != null && (context instanceof Activity)) {
            PPayCenter.loginOut((Activity) this.context, openUid,
                    new PpaLogoutCallback() {

                        @Override
                        public void onLoginOut(LogoutResult result) {
                            // Only result code 1001 reports GAME_LOGOUT_CODE; every other result
                            // is dropped silently.
                            if (result.getCode() == 1001) {
                                if (cbListener != null) {
                                    cbListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void setCallBackListener(SDKCallBackListener cbListener) {
        // A null listener is ignored and the previous one is kept.
        if (cbListener != null) {
            this.cbListener = cbListener;
        }
    }

    @Override
    public void submitRoleData(Context context, UserInfo userInfo) {
        this.context = context;

        // With a UserInfo, the role goes first to the base class, then to both createRole and
        // enterGame on every call, using district 0 and the zone id as server.
        if (userInfo != null) {
            submitRoleDataToGo(context, userInfo);
            PPayCenter.createRole(userInfo.getNickName(), 0, userInfo.getZoneId());
            PPayCenter.enterGame(userInfo.getNickName(), 0, userInfo.getZoneId());
        }
    }

}
