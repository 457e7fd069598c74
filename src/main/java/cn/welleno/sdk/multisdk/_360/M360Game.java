/*
 * Adapts the 360 game SDK's Matrix API to the shared multi-SDK interfaces for login, payment,
 * account switching, role reporting, exit and Activity lifecycle. Login is gated on Matrix
 * callbacks with code 2091, opens the SDK login screen, then exchanges the returned access token
 * for a GO user through GotUserInfoTask before notifying the caller. Payment first asks the GO
 * server for an order number through GotPayOrderTask, then opens the SDK pay screen with that
 * order and the last submitted RoleInfo. Listeners, the current Context, orientation, user ids and
 * the order number live in instance fields that each entry point overwrites and the anonymous
 * callbacks read later.
 */
package cn.welleno.sdk.multisdk._360;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKSwitchAccountInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 360游戏
 */
public class M360Game implements MultiSDKInterface, MultiSDKLifeMangeInterface, MultiSDKDataInterface, MultiSDKMoreLifeManageInterface,
        MultiSDKOnIntentInterface, MultiSDKSwitchAccountInterface, MultiSDKCallBackInterface, MultiSDKRoleInfoInterface {

    private static final String TAG = "M360Game";

    /**
     * Set only through setCallBackListener; mSDKCallback calls it on code 258 with no null check,
     * so it has to be set before that callback can arrive.
     */
    private SDKCallBackListener callbackListener;
    /**
     * Set by logout and told GAME_LOGOUT_CODE by mQuitCallback when the exit dialog result is
     * anything other than 0.
     */
    private SDKCallBackListener logout_listener;
    /**
     * Set on each pay call; mPayCallback and the order-number failure path in SdkPay report to it,
     * each after a null check.
     */
    private ResultListener pay_listener;
    /**
     * Shared by login and switchAccount, since both report through mLoginCallback and
     * onGotUserInfoByToken.
     */
    private ResultListener login_listener;
    private ConfigInfo configInfo;
    /**
     * Last PayInfo passed to pay, read later by SdkPay and getPayIntent.
     */
    private PayInfo payInfo;
    /**
     * Recomputed from the current Configuration in the constructor, login, pay and switchAccount,
     * and sent as screen_orientation in every SDK intent.
     */
    private boolean isLandScape;

    /**
     * User id from the GO login result, sent to the pay screen as qihoo_user_id; null until a
     * login succeeds.
     */
    private String qihoo_user_id;
    /**
     * GO user id, returned to the login listener as UserId and sent as app_user_id only when role
     * info has been submitted.
     */
    private String goUserId;
    private long mExitTime;
    private Bundle mBundle;
    /**
     * Overwritten by the constructor, onCreate, login, pay and logout; onRestart, onStart, onStop,
     * onActivityResult, onNewIntent and the GO requests use this stored value rather than their
     * own argument.
     */
    private Context context;

    private GotPayOrderTask payTask;   //从Go服务器那获取订单号
    private GotUserInfoTask userInfoTask;

    private UserInfo userRoleData;

    /**
     * Last RoleInfo from submitRoleInfo; while it is null the pay bundle carries no role fields.
     */
    private RoleInfo roleInfoData;
    private boolean initSDK_ok;           //SDK是否初始化OK
    /**
     * Token parsed from the login result and handed to the GO server as sid.
     */
    private String mAccessToken = null;   //360sdk的令牌
    /**
     * GO order number from SdkPay; sent as app_order_id and returned under KEY_USER_ORDER on
     * payment success.
     */
    private String orderNumber;
    /**
     * Only the value 2 starts a login, so a third or later 2091 callback does not log in again.
     */
    private int initSDK_count = 0;        //记录是否第二次才回调了

    /**
     * Static, so the flag is shared by every instance; mPayCallback clears it on 4010201 and
     * resets it on the four status codes, and doSdkPay refuses to open the pay screen online while
     * it is false.
     */
    private static boolean isAccessTokenValid = true;

    private static boolean isQTValid = true;

    /**
     * Registered with Matrix by onCreate and by login before the SDK is ready; it acts on codes
     * 258 and 2091 and ignores all others.
     */
    protected CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {
        @Override
        public void execute(Context context, int functionCode, String functionParams) {

            if (functionCode == 258) {
                // Code 258 is reported to callbackListener as ACCOUNT_CHANGE_CODE.
                callbackListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");

            } else if (functionCode == 2091) {
                // The first 2091 sets initSDK_ok, so later login calls go straight to the SDK; the
                // pending login only starts on the second.
                initSDK_count++;
                initSDK_ok = true;
                if (initSDK_count == 2) { //第二次回调时才登录
                    // Re-enters login with the callback's context and the stored login_listener;
                    // the context must be an Activity or the login screen is not opened, and if
                    // login was never called the listener is null and results are dropped by the
                    // null checks.
                    login(context, login_listener);
                }
            }
        }
    };

    /**
     * 功能：360登录回调
     */
    private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            // A result without errno, or with errno -1, counts as a cancel, reported as 1001.
            if (isCancelLogin(data)) { //用户取消登录
                if (login_listener != null) {
                    login_listener.onFailture(Contants.LOGIN_CANCEL_CODE, "用户取消登录");
                }
                return;
            }
            // Null when the JSON lacks data.access_token, which is reported as LOGIN_FAIL_CODE
            // below.
            mAccessToken = parseAccessTokenFromLoginResult(data);
            if (!TextUtils.isEmpty(mAccessToken)) {
                // The token goes to the GO server as sid with a null uin; the login listener is
                // answered from that request.
                onGotUserInfoByToken(mAccessToken, null);
            } else {
                if (login_listener != null) {
                    login_listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
                }
            }
        }
    };

    /**
     * 功能：支付回调
     */
    protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            Utils.debug(TAG, "mPayCallback, data is " + data);
            // An empty result returns without telling pay_listener.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject jsonRes = new JSONObject(data);
                // error_code 状态码： 0 支付成功， -1 支付失败， -2支付取消， 1环境异常
                // 失败的时候 error_msg 会有失败的提示
                int errorCode = jsonRes.optInt("error_code");
                // These two codes only clear the validity flags that doSdkPay checks. The four
                // status codes below set both flags back to true and are reported to pay_listener,
                // and any other code leaves them unchanged.
                if (errorCode == 4009911) {
                    isQTValid = false;
                } else if (errorCode == 4010201) {
                    isAccessTokenValid = false;
                } else {
                    switch (errorCode) {
                        case -2:
                        case -1:
                        case 0:
                        case 1:
                            isAccessTokenValid = true;
                            isQTValid = true;
                            // Read only for the failure report; with a null pay_listener the
                            // result is dropped after the flags are reset.
                            String msg = jsonRes.optString("error_msg");
                            if (pay_listener == null) {
                                break;
                            }
                            if (errorCode == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putInt(Contants.KEY_CODE, Contants.PAY_SUCCESS_CODE);
                                bundle.putString(Contants.KEY_USER_ORDER, orderNumber);
                                pay_listener.onSuccess(bundle);
                            } else {
                                // -2 maps to PAY_CANCEL_CODE, while -1 and 1 both map to
                                // PAY_FAIL_CODE.
                                pay_listener.onFailture(errorCode == -2 ? Contants.PAY_CANCEL_CODE : Contants.PAY_FAIL_CODE, msg);
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 功能：360退出
     */
    private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            try {
                JSONObject jsonRes = new JSONObject(data);
                // A missing which becomes -1 and falls to the default branch, so it counts as
                // choosing to exit; only 0 closes silently.
                int which = jsonRes.optInt("which", -1);
                switch (which) {
                    case 0:
                        // 用户关闭退出界面
                        break;
                    case 1:
                    default:
                        // 用户选择退出游戏
                        if (logout_listener != null) {
                            logout_listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Registers mSDKCallback so the 2091 and 258 callbacks arrive; the context is cast to
     * Activity, so another Context type throws ClassCastException.
     */
    @Override
    public void onCreate(Context context) {
        this.context = context;
        Matrix.setActivity((Activity) context, mSDKCallback, false);
    }

    public M360Game(Context context, ConfigInfo configBean) {
        Utils.showLog(Utils.DEBUG, TAG, "360game init");
        this.configInfo = configBean;
        this.context = context;
        this.isLandScape = getLandscape(context);
        // Matrix.initInApplication runs only for an Application context; with any other context
        // only a log line is written here.
        if (context != null && context instanceof Application) {
            Matrix.initInApplication((Application) context);
        } else {
            Utils.debug(TAG, "360 sdk init fail");
        }
    }

    public static M360Game newInstance(Context context, ConfigInfo configBean) {
        return new M360Game(context, configBean);
    }

    @Override
    public void login(Context context, ResultListener listener) {
        // Before the SDK is ready, this keeps the listener and registers mSDKCallback. The login then
        // runs again from the second 2091 callback, and here the context must be an Activity.
        if (initSDK_ok) {
            this.context = context;
            login_listener = listener;
            //提前设置横竖屏
            this.isLandScape = getLandscape(context);
            // A non-Activity context leaves the login unstarted and the listener is never called.
            if (context != null && context instanceof Activity) {
                final Activity loginActy = (Activity) context;
                loginActy.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doSdkLogin(loginActy);
                    }
                });
            }
        } else {
            login_listener = listener;
            Matrix.setActivity((Activity) context, mSDKCallback, false);
        }
    }

    /**
     * Starts the login screen with Matrix.execute, whereas the pay, switch and quit screens use
     * Matrix.invokeActivity; the result arrives in mLoginCallback.
     */
    protected void doSdkLogin(Activity activity) {
        Intent intent = getLoginIntent(activity);
        Matrix.execute(activity, intent, mLoginCallback);
    }

    private Intent getLoginIntent(Activity activity) {
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("screen_orientation", isLandScape);
        intent.putExtra("function_code", 257);
        return intent;
    }

    /**
     * 方法：GO支付
     */
    @Override
    public void pay(Context context, PayInfo paybean, ResultListener listener) {
        this.context = context;
        this.payInfo = paybean;
        this.pay_listener = listener;
        //提前设置横竖屏
        this.isLandScape = getLandscape(context);
        // Without an Activity no order is requested and pay_listener is never called.
        if (context != null && context instanceof Activity) {
            final Activity acty_pay = (Activity) context;
            acty_pay.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkPay(acty_pay);
                }
            });
        }
    }

    //利用GO的产品ID，链接GO服务器获取GO订单号
    private synchronized void SdkPay(final Activity activity) {
        payTask = GotPayOrderTask.newInstance();
        payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
            @Override
            public void onGotOrderNumber(String order_number) {
                // A null order number ends the flow with no listener callback.
                if (order_number != null) {
                    orderNumber = order_number;
                    doSdkPay(activity);
                }
            }

            @Override
            public void onGotFail(int code, String msg) {
                Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg=" + msg);
                if (pay_listener != null) {
                    // The GO server's code and message are only logged; the caller gets
                    // PAY_FAIL_CODE with a fixed message.
                    pay_listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
                }
            }

        });
    }

    //利用GO的订单号，向360发起支付请求
    private void doSdkPay(Activity activity) {
        // 在线支付
        if (Matrix.isOnline()) {
            // accessToken无效
            if (!isAccessTokenValid) {
                // Returning here opens no pay screen and sends nothing to pay_listener; the flag
                // is set back to true only by mPayCallback.
                return;
            }
            // QT令牌无效
            if (!isQTValid) {
                return;
            }
        }

        Intent intent = getPayIntent(activity);
        intent.putExtra("function_code", 1025);
        Matrix.invokeActivity(activity, intent, mPayCallback);
    }

    /**
     * Builds the pay screen extras from payInfo, configInfo, the stored user ids and orderNumber;
     * payInfo and its amount must be non-null.
     */
    protected Intent getPayIntent(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putString("qihoo_user_id", qihoo_user_id);
        // Amount in cents, rounded, written as a double: an amount of 6 becomes "600.0".
        bundle.putString("amount", String.valueOf((double) Math.round(payInfo.getAmount().doubleValue() * 100)));
        bundle.putString("product_name", payInfo.getProductName());
        bundle.putString("product_id", payInfo.getProductId());
        bundle.putString("notify_uri", "http://pay-notify.example/icallback.php/icallback/ICallback27");
        bundle.putString("app_order_id", orderNumber);
        bundle.putInt("function_code", 1025);
        bundle.putInt("PRODUCT_COUNT", payInfo.getCount());
        bundle.putInt("EXCHANGE_RATE", 100);
        bundle.putString("GAMEMONEY_NAME", payInfo.getProductName());
        bundle.putString("app_name", configInfo.getGameName());
        //带上角色信息字段
        if (roleInfoData != null) {
            bundle.putString("app_user_name", roleInfoData.getRoleName());
            bundle.putString("app_user_id", goUserId);
            bundle.putString("SERVER_ID", String.valueOf(roleInfoData.getZoneId()));
            bundle.putString("SERVER_NAME", roleInfoData.getZoneName());
            bundle.putString("ROLE_ID", String.valueOf(roleInfoData.getRoleId()));
            bundle.putString("ROLE_NAME", roleInfoData.getRoleName());
            bundle.putInt("ROLE_GRADE", roleInfoData.getRolelevel());
            // Uses the first Balance entry's balancenum, or 0 when the list is null or empty.
            bundle.putInt("ROLE_BALANCE", roleInfoData.getBalance() == null ? 0 : roleInfoData.getBalance().size() > 0 ? roleInfoData.getBalance().get(0).getBalancenum() : 0);
            bundle.putString("ROLE_VIP", String.valueOf(roleInfoData.getVip()));
            bundle.putString("ROLE_USERPARTY", roleInfoData.getPartyname());
        }
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Unlike login, this does not check initSDK_ok or post to the UI thread, and it leaves the
     * stored context field as it was.
     */
    @Override
    public void switchAccount(Context context, UserInfo userInfo, ResultListener listener) {
        this.isLandScape = getLandscape(context);
        this.login_listener = listener;
        if (context != null && context instanceof Activity) {
            doSdkSwitchAccount((Activity) context, isLandScape);
        }
    }

    /**
     * 功能：切换账号
     */
    protected void doSdkSwitchAccount(Activity activity, boolean isLandScape) {
        Intent intent = getSwitchAccountIntent(activity, isLandScape);
        // The result runs the same token-to-GO-user path as login and answers login_listener.
        Matrix.invokeActivity(activity, intent, mLoginCallback);
    }

    private Intent getSwitchAccountIntent(Activity activity, boolean isLandScape) {
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("screen_orientation", isLandScape);
        intent.putExtra("function_code", 258);
        return intent;
    }

    /**
     * 功能：判断取消登录
     */
    private boolean isCancelLogin(String data) {
        try {
            JSONObject jsonRes = new JSONObject(data);
            int errno = jsonRes.optInt("errno", -1);
            if (-1 == errno) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 功能：解析360的令牌
     */
    private String parseAccessTokenFromLoginResult(String loginRes) {
        try {
            JSONObject jsonObject = new JSONObject(loginRes);
            // json 解析错误需要try..catch的
            jsonObject = jsonObject.getJSONObject("data");
            return jsonObject.getString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null context counts as portrait; any orientation other than landscape also gives false.
     */
    protected boolean getLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Configuration conf = context.getResources().getConfiguration();
        return conf.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * 功能：获取GO用户信息
     */
    public void onGotUserInfoByToken(String sid, String uin) {
        Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
        userInfoTask = GotUserInfoTask.newInstance();
        userInfoTask.doRequest(context, configInfo, sid, uin, new UserInfoListener() {
            @Override
            public void onGotUserInfo(SdkUserInfo userinfo) {
                if (userinfo != null && userinfo.isValid()) {
                    Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:" + userinfo.getUserId() + ",GoUserID:" + userinfo.getGoUserId());
                    // These ids are kept for later payments as qihoo_user_id and app_user_id.
                    qihoo_user_id = userinfo.getUserId();
                    goUserId = userinfo.getGoUserId();
                    // Stores the login time with SPUtil under the INSTALLATION map, key LogTime.
                    SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userinfo.getLoginTime());
                    Bundle bundle = new Bundle();
                    // The success bundle carries Account, UserId (the GO user id) and otherUserId
                    // (the id also sent as qihoo_user_id).
                    bundle.putString("Account", userinfo.getGoUserAccount());
                    bundle.putString("UserId", goUserId);
                    bundle.putString("otherUserId", qihoo_user_id);
                    if (login_listener != null) {
                        login_listener.onSuccess(bundle);
                    }
                } else {
                    if (login_listener != null) {
                        login_listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
                    }
                }
            }

            @Override
            public void onGotFail(int code, String msg) {
                if (login_listener != null) {
                    login_listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
                }
            }
        });
    }

    /**
     * A null data is ignored; otherwise it is stored and forwarded to the GO SDK.
     */
    @Override
    public void submitRoleData(Context context, UserInfo data) {
        if (data != null) {
            userRoleData = data;
            submitRoleDataToGo(data);
        }
    }

    /**
     * 功能：上交角色信息
     */
    private void submitRoleDataToGo(UserInfo data) {
        if (data == null) {
            return;
        }
        mBundle = new Bundle();
        mBundle.putString("balance", String.valueOf(data.getBalance()));
        mBundle.putString("vip", "vip" + data.getVipLevel());
        mBundle.putString("lv", String.valueOf(data.getGame_grade()));
        mBundle.putString("partyName", "");
        mBundle.putString("roleName", data.getNickName());
        mBundle.putString("roleId", data.getUserId());
        mBundle.putString("serverName", data.getZoneName());

        // Forwards to the GO SDK's submitData with the stored context, not the caller's.
        GoGameSDK.getGoGameSDK().getSdk().submitData(context, data);
    }

    @Override
    public void submitRoleInfo(Context context, RoleInfo data, int type) {
        // data.toString runs first, so a null RoleInfo throws here before anything is stored.
        Utils.debug("submitRoleInfo", data.toString());
        String submitType = "enterServer";
        roleInfoData = data;
        // Types 1 to 4 map to enterServer, createRole, levelUp and exitServer; any other type
        // keeps the enterServer default.
        switch (type) {
            case 1:
                submitType = "enterServer";
                break;
            case 2:
                submitType = "createRole";
                break;
            case 3:
                submitType = "levelUp";
                break;
            case 4:
                submitType = "exitServer";
                break;
            default:
                break;
        }
        submitRoleDataTo360(data, submitType);
    }

    /**
     * 功能：上交角色信息给360游戏
     */
    private void submitRoleDataTo360(RoleInfo roleInfo, String submitType) {
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("type", submitType);                         //事件(enterServer进入区服，createRole创建角色，levelUp角色升级，exitServer退出区服)
        eventParams.put("zoneid", String.valueOf(roleInfo.getZoneId()));        //区服id
        eventParams.put("zonename", roleInfo.getZoneName());         //区服名称
        eventParams.put("roleid", String.valueOf(roleInfo.getRoleId()));        //游戏角色id，注意不是用户id
        eventParams.put("rolename", roleInfo.getRoleName());         //角色名
        eventParams.put("professionid", String.valueOf(roleInfo.getProfessionid()));//角色职业id
        eventParams.put("profession", roleInfo.getProfession());     //角色职业名称
        eventParams.put("gender", roleInfo.getGender());             //性别
        eventParams.put("rolelevel", String.valueOf(roleInfo.getRolelevel()));  //角色等级
        eventParams.put("power", String.valueOf(roleInfo.getPower()));          //战力
        eventParams.put("vip", String.valueOf(roleInfo.getVip()));              //vip等级
        eventParams.put("partyid", String.valueOf(roleInfo.getPartyid()));      //游戏帮派id
        eventParams.put("partyname", roleInfo.getPartyname());       //游戏帮派名称
        eventParams.put("partyroleid", String.valueOf(roleInfo.getPartyroleid()));//游戏帮派角色的id
        eventParams.put("partyrolename", roleInfo.getPartyrolename());//游戏帮派角色的名称

        // Balance and Friend print as JSON objects, so each list prints as the JSON array 360 asks for.
        eventParams.put("balance", roleInfo.getBalance() == null ? "[]" : roleInfo.getBalance().toString()); //角色拥有的货币，json格式，例： [{"money":1,"money_name":"金币","money_num":50000},{"money":2,"money_name":"钻石","money_num":200}]
        eventParams.put("friendlist", roleInfo.getFriendlist() == null ? "[]" : roleInfo.getFriendlist().toString());      //角色的游戏好友，注意：该字段是必传字段

        Matrix.statEventInfo(context, eventParams);

    }

    /**
     * Opens the SDK exit dialog for an Activity context; the listener hears GAME_LOGOUT_CODE only
     * if the user chooses to exit.
     */
    @Override
    public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
        this.context = context;
        this.logout_listener = listener;
        if (context != null && context instanceof Activity) {
            doSdkQuit((Activity) context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        // These lifecycle calls cast their argument to Activity, so a non-Activity context throws
        // ClassCastException.
        Matrix.destroy((Activity) context);
    }

    @Override
    public void onPause(Context context) {
        Matrix.onPause((Activity) context);
    }

    @Override
    public void onResume(Context context) {
        Matrix.onResume((Activity) context);
    }

    @Override
    public void onRestart(Context context) {
        // onRestart, onStart and onStop pass the stored context field, not their argument, so it
        // must hold an Activity by then.
        Matrix.onRestart((Activity) this.context);
    }

    @Override
    public void onStart(Context context) {
        Matrix.onStart((Activity) this.context);
    }

    @Override
    public void onStop(Context context) {
        Matrix.onStop((Activity) this.context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded only while the stored context is an Activity.
        if (context != null && context instanceof Activity) {
            Matrix.onActivityResult((Activity) context, requestCode, resultCode, data);
        }
    }

    @Override
    public void onIntent(Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (context != null && context instanceof Activity) {
            Matrix.onNewIntent((Activity) context, intent);
        }
    }

    //360退出
    protected void doSdkQuit(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 2050);

        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(activity, intent, mQuitCallback);
    }

    @Override
    public void setCallBackListener(SDKCallBackListener listener) {
        this.callbackListener = listener;
    }

}
