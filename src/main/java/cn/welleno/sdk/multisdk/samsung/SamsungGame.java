/*
 * Connects the game layer to Samsung's IAppPay SDK for login and payment, and to its notice SDK
 * for the login notice and the quit dialog. The constructor copies the app credentials from
 * ConfigInfo and records the screen orientation. onCreate, given an Activity, keeps it and the
 * package name and initializes IAppPay once. doLogin builds signed login parameters from those
 * values and keeps them in loginParams. doSdkPay sends those same parameters with a signed order,
 * so onCreate then doLogin must run before a payment. Logout shows the quit notice and reports
 * GAME_LOGOUT_CODE only when the user confirms.
 */
package cn.welleno.sdk.multisdk.samsung;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;
import com.samsung.sdk.main.IAppPay;
import com.samsung.sdk.main.IAppPayOrderUtils;
import com.samsung.sdk.notice.SamsungNoticeSdk;
import com.samsung.sdk.notice.callback.SamsungNoticeLoginCallback;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;
import com.samsung.sdk.notice.main.SamsungNoticeSignUtils;

import java.util.Map;

public class SamsungGame extends CommonGame implements MultiSDKMoreLifeManageInterface {
    public static final String TAG = SamsungGame.class.getSimpleName();

    /**
     * Notify URL written into every order built by doSdkPay.
     */
    private String payCallbackUrl = "http://pay.example/icallback.php/icallback/ICallback37";

    private String appId;// appid
    private String appSecret;// 返回的appsecret
    private String clientID;
    /**
     * Passed to IAppPay.init as the distributor id; "999" unless changed.
     */
    private String acid = "999"; // 经销商ID 默认是999
    private String clientSecret;

    /**
     * Set by doLogin and reused by doSdkPay; it is null until a login has been started.
     */
    private String loginParams;// 登录参数

    private String payParams;// 支付参数
    private String packageStr;// 包名
    /**
     * Derived in the constructor: a landscape screen gives 0 and a portrait screen gives 1.
     */
    private int screenType;// 1 是竖版 0是横版

    public SamsungGame(Context context, ConfigInfo configBean) {
        super(context, configBean);
        // With no ConfigInfo, the credentials stay null and screenType stays 0.
        if (configInfo != null) {
            this.appId = configInfo.getAppid();
            this.appSecret = configInfo.getAppSecret();
            this.clientID = configInfo.getClientID();
            this.clientSecret = configInfo.getClientSecret();
            this.screenType = Utils.isLand(context) ? 0 : 1;
            Utils.debug(TAG, "SamsungGame init info-->appId=" + appId + ",clientID=" + clientID);
        }

    }

    public static SamsungGame newInstance(Context context, ConfigInfo configBean) {
        return new SamsungGame(context, configBean);
    }

    @Override
    public void onCreate(Context context) {
        if (context != null && (context instanceof Activity)) {
            this.context = context;
            this.activity = (Activity) context;
            // 返回当前应用的包名
            this.packageStr = context.getPackageName();
            // The isInitSucc flag stops a repeated onCreate from initializing IAppPay again.
            if (!isInitSucc) {
                IAppPay.init(activity, screenType, appId, acid);
                isInitSucc = true;
            }
        }
    }

    @Override
    protected void doLogin() {
        // Needs packageStr from onCreate, since it is signed with the package name and appSecret.
        loginParams = IAppPayOrderUtils.getLoginParams(appId, packageStr, appSecret);
        // 统一登录
        IAppPay.startLogin(activity, loginParams, new ILoginResultCallback() {

            @Override
            public void onSuccess(String signValue, Map<String, String> maps) {
                Utils.debug(TAG, "IAppPay.startLogin-->onSuccess:signValue=" + signValue);
                // The sign value acts as the token, with no uid; the login notice is shown only
                // after a success.
                onGotUserInfoByToken(signValue, null);
                showLoginNotice();

            }

            @Override
            public void onFaild(String errorCode, String errorMessage) {
                Utils.debug(TAG, "IAppPay.startLogin-->onFaild:errorCode=" + errorCode
                        + ",errorMessage=" + errorMessage);
                onLoginFail(Contants.LOGIN_FAIL_CODE, errorMessage);
            }

            @Override
            public void onCanceled() {
                Utils.debug(TAG, "IAppPay.startLogin-->onCanceled");
                onLoginFail(Contants.LOGIN_CANCEL_CODE, "用户取消登录");
            }
        });
    }

    private void showLoginNotice() {
        // The notice signature uses the same appId, package and secret as login; the notice's
        // result is ignored.
        String signData = SamsungNoticeSignUtils.getNoticeParams(appId, packageStr, appSecret);
        SamsungNoticeSdk.showLoginNotice(activity, appId, signData, new SamsungNoticeLoginCallback() {

            @Override
            public void noticeLoginCallBack(int errorcode, String resaon) {
            }
        });
    }
    
    

    @Override
    protected void doSdkPay() {

        // Each order field comes from payInfo and orderNumber; the ware id comes from getWaresid.
        IAppPayOrderUtils payOrderUtils = new IAppPayOrderUtils();
        // 应用ID
        payOrderUtils.setAppid(appId);
        // 计费点编号
        payOrderUtils.setWaresid(getWaresid());

        // 商品名称
        payOrderUtils.setWaresname(payInfo.getProductName());
        // 商品价格
        payOrderUtils.setPrice(payInfo.getAmount());

        // 获取用户信息
        
        if (myuserInfo != null && !Utils.isEmpty(myuserInfo.getGoUserId())) {
            payOrderUtils.setAppuserid(myuserInfo.getGoUserId());

        }

        // orderNumber is used both as the order id and as private data returned with the payment.
        payOrderUtils.setCporderid(orderNumber);
        payOrderUtils.setCpprivateinfo(orderNumber);

        payOrderUtils.setNotifyurl(payCallbackUrl);

        // Order data is signed with appSecret before it is handed to startPay.
        payParams = payOrderUtils.getTransdata(appSecret);

        IAppPay.startPay(activity, loginParams, payParams, new IPayResultCallback() {
            @Override
            public void onPayResult(int resultCode, String signvalue, String resultInfo) {
                Utils.debug(TAG, "IAppPay.startPay-->onPayResult:resultCode=" + resultCode
                        + ",signvalue=" + signvalue + ",resultInfo=" + resultInfo);
                // 0 succeeds, 2 reports PAY_NOT_FINISH_CODE, and 3 reports PAY_FAIL_CODE; any
                // other code gives no callback.
                switch (resultCode) {
                case 0:
                    callPaySuccess();
                    break;
                case 2:
                    callPayFail(Contants.PAY_NOT_FINISH_CODE, resultInfo);
                    break;
                case 3:
                    callPayFail(Contants.PAY_FAIL_CODE, resultInfo);
                    break;
                default:
                    break;
                }
            }
        });
    }
    
    @Override
    public void logout(Context context, UserInfo info, SDKCallBackListener cbListener) {
        // Nothing happens unless the context is an Activity and a listener is given; the quit
        // notice then uses that Activity.
        if (context != null && (context instanceof Activity)) {
            if(cbListener!=null){
                this.context = context;
                this.activity = (Activity) context;
                logoutListener = cbListener;
                doSdkLogout();
            }
        }
    }

    @Override
    protected void doSdkLogout() {
            SamsungNoticeSdk.showQuitNotice(activity,
                    new SamsungNoticeQuitCallback() {
                        @Override
                        public void noticeQuitCallBack(int code, String resaon) {

                            Utils.debug(TAG,"SamsungNoticeSdk.showQuitNotice-->code=" + code + ",resaon=" + resaon);
                            // Only code 2 reports a logout; -2 and every other code are ignored.
                            switch (code) {
                            case -2:
                                break;
                            case 2:
                                if(logoutListener!=null){
                                    logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
                                }
                                break;
                            default:
                                break;
                            }
                        }
                    });
     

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

    /**
     * Defaults to 1 and replaces it with the numeric product id when parsing works, so "12" gives
     * 12. A product id like "abc" logs a stack trace and keeps 1.
     */
    public int getWaresid() {
        int waresid = 1;
        if(!Utils.isEmpty(payInfo.getProductId())){
            try {
                waresid = Integer.parseInt(payInfo.getProductId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return waresid;
    }

}
