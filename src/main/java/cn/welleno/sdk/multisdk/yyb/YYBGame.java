/*
 * Adapts the Tencent YSDK to the shared CommonGame flow. It forwards Activity lifecycle and intent
 * events to YSDKApi and runs login through a YSDKCallback and a selection dialog. Payment runs in
 * two stages: SdkPay gets an order number from GotPayOrderTask and stores it in orderNumber, then
 * doSdkPay picks recharge or buyGoods from the config. callPaySuccess reuses that same orderNumber
 * to notify payListener and to start YSDKPayFinishTask. onCreate must first run with an Activity,
 * because it builds ysdk_callback and the retry handler that login and pay depend on.
 */
package cn.welleno.sdk.multisdk.yyb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import cn.welleno.api.Contants;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKSwitchAccountInterface;
import cn.welleno.sdk.gosdk.dialog.ShowSelectLogin;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListenerNew;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;
import cn.welleno.sdk.multisdk.yyb.task.GotPayOrderTask;
import cn.welleno.sdk.multisdk.yyb.task.YSDKPayFinishTask;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;

import java.io.ByteArrayOutputStream;

public class YYBGame extends CommonGame implements MultiSDKInterface,
        MultiSDKLifeMangeInterface, MultiSDKCallBackInterface,
        MultiSDKDataInterface, MultiSDKMoreLifeManageInterface,
        MultiSDKOnIntentInterface , MultiSDKSwitchAccountInterface{

    private static final String TAG = YYBGame.class.getSimpleName();
    /**
     * Set once initYybSDK has run, so that a repeated onCreate does not replace the callback, the
     * listeners or the handler.
     */
    private boolean isInit;

    /** The action sendResult broadcasts with; mReceiver is registered on lbm for it. */
    public static final String ACTION_RESULT = "cn.welleno.sdk.multisdk.yyb.RESULT";
    public LocalBroadcastManager lbm;
    public BroadcastReceiver mReceiver;

    /**
     * Shared by login and pay: its loginRet holds the stored login record, and it is passed to
     * YSDK as the recharge and buyGoods listener.
     */
    private YSDKCallback ysdk_callback;
    private Activity loginActivity;
    /**
     * Set by switchAccount and cleared by the next doLogin, which then shows the login dialog
     * directly.
     */
    private boolean isSwitchAccount;//是否更换账号
    private boolean isLogin = true;
    private int logintype = 0;
    private int failLogin = 0;
    /**
     * Platform of the last login record; 1 makes a retry use QQ, and any other value, including
     * the default 2, uses WeChat.
     */
    private int platform = 2;
    /**
     * Guards doLogin against re-entry while a login is in progress; the handler and doSdkLogout
     * reset it.
     */
    public boolean isShowLogin = false;
    private GotPayOrderTask payTask;

    public YYBGame(Context context, ConfigInfo configBean) {
        super(context, configBean);

        Utils.debug(TAG, "new YYBGame");
    }

    @Override
    public void onCreate(Context context) {
        Utils.debug(TAG, "ysdk onCreate");
        // Only an Activity context is accepted; for any other context, or null, nothing is stored
        // or initialised.
        if (context != null && context instanceof Activity) {
            this.context = context;
            activity = (Activity) context;
            YSDKApi.onCreate(activity);
            // Passes the launching intent to YSDK, just as onNewIntent does for later intents.
            YSDKApi.handleIntent(activity.getIntent());
            if (!isInit) {
                initYybSDK();
            }
        }
    }

    private void initYybSDK() {
        Utils.debug(TAG, "ysdk Callback");
        ysdk_callback = new YSDKCallback();
        ysdk_callback.setYybGame(this);
        YSDKApi.setUserListener(ysdk_callback);
        YSDKApi.setBuglyListener(ysdk_callback);

        // failLogin counts every message this handler receives, so only the first message with
        // what 10001 triggers a retry; later failures just clear isShowLogin.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                failLogin++;
                isShowLogin = false;
                // 首次登录失败时，按上次登录平台重新发起登录
                if (msg.what == 10001 && failLogin == 1) {
                    if (platform == 1) {
                        YSDKApi.login(ePlatform.QQ);
                    } else {
                        YSDKApi.login(ePlatform.WX);
                    }
                }
            }
        };

        isInit = true;
    }

    public static YYBGame newInstance(Context context, ConfigInfo configBean) {
        return new YYBGame(context, configBean);
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected void doLogin() {
        // 初始化登录接口
        if (null == context || !(context instanceof Activity)) {
            return;
        }

        loginActivity = (Activity) context;

        if (null == ysdk_callback || null == loginListener) {
            return;
        }
        ysdk_callback.setLoginListener(loginListener);

        // 切换账号后直接弹出登录选择框
        if (isSwitchAccount) {
            isSwitchAccount = false;
            showLoginDialog();
            return;
        }
        if (isShowLogin){
            return;
        }
        isShowLogin = true;
        // 优先检测是否已经登录
        platform = YSDKApi.getLoginRecord(ysdk_callback.loginRet);
        String uid = ysdk_callback.loginRet.open_id;
        String token = ysdk_callback.loginRet.getAccessToken();
        Utils.debug(TAG, "YSDK_OnLogin check userInfo --> uid=" + uid + ",hasToken=" + !Utils.isEmpty(token));
        if (Utils.isEmpty(uid) || Utils.isEmpty(token)) {
            showLoginDialog();
        } else {
            onGotUserInfoByToken(token, uid);
        }
    }

    /**
     * 弹出登录选择框
     */
    public void showLoginDialog() {
        if (loginActivity == null)
            return;
        new ShowSelectLogin(loginActivity).show();
    }

    @Override
    public synchronized void SdkPay() {
        if (ysdk_callback == null || ysdk_callback.getLoginRet() == null) {
            return;
        }

        payTask = GotPayOrderTask.newInstance();

        payTask.doRequest(context, configInfo, payInfo, ysdk_callback.getLoginRet(), new PayInfoListener() {
            @Override
            public void onGotOrderNumber(String order_number) {
                // 获取订单号成功
                if (!Utils.isEmpty(order_number)) {
                    orderNumber = order_number;
                    Utils.debug(TAG,
                            "\u951f\u7f34\u7678\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7!\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u8f7f? "
                            + order_number);
                    Bundle dataInfo = new Bundle();
                    // 通知下单成功
                    dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
                    dataInfo.putString("UserOrder", order_number);
                    // The listener first gets PAY_GOT_ORDER_CODE with the order number; the final
                    // result comes later through callPaySuccess or callPayFail.
                    if (payListener != null) {
                        payListener.onSuccess(dataInfo);
                    }
                    // 调用支付接口
                    doSdkPay();
                }
            }

            @Override
            public void onGotFail(int code, String msg) {
                Utils.debug(TAG, "\u652f\u951f\u65a4\u62f7\u5931\u951f\u6770\uff4f\u62f7code= " + code + ",msg=" + msg);
                if (payListener != null) {
                    // Whatever code the order task returns, the listener always sees PAY_FAIL_CODE
                    // with a fixed message.
                    payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
                }
            }
        });

    }

    @Override
    protected void doSdkPay() {
        // The config string must be exactly "callBuyGoods" to buy an item; a null config or any
        // other value uses recharge.
        if (configInfo != null
                && "callBuyGoods".equals(configInfo.getYsdkPayMethod())) {
            // 调用购买道具
            callBuyGoods(orderNumber);
        } else {
            // 调用充值接口
            callRecharge(orderNumber);
        }
    }

    // 调用充值接口
    private void callRecharge(String orderNum) {
        // 金额乘以 10 换算成游戏币数量
        String saveValue = String
                .valueOf((int) (payInfo.getAmount().doubleValue() * 10.0));
        String zoneId = String.valueOf(payInfo.getUserInfo().getZoneId());
        // The drawable named gogame_logo is encoded as PNG bytes and handed to YSDK as the item
        // image.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "gogame_logo"));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appResData = baos.toByteArray();// 商品信息资源
        // The order number and the amount are joined with an asterisk, for example "A1*6" when the
        // amount prints as 6.
        String ysdkExt = orderNum + "*" + payInfo.getAmount();
        Utils.debug(TAG, "ysdk callRecharge-->ysdkExt=" + ysdkExt + ",zoneId=" + zoneId + ",saveValue=" + saveValue
                + "|zoneId \u5199\u951f\u65a4\u62f7\u4e3a1");
        // The zone passed to YSDK is the fixed string "1"; zoneId is only written to the log.
        YSDKApi.recharge("1", saveValue, false, appResData, ysdkExt, ysdk_callback);
    }

    // 调用购买道具
    private void callBuyGoods(String orderNum) {
        if (payInfo == null)
            return;
        String zoneId = String.valueOf(payInfo.getUserInfo().getZoneId());
        PayItem item = new PayItem();
        item.id = payInfo.getProductId(); // 购买的道具 ID
        item.name = payInfo.getProductName(); // 道具名称
        item.desc = payInfo.getProductMsg(); // 道具描述
        // The price is scaled by ten and truncated the same way, so 1.5 becomes 15.
        item.price = (int) (payInfo.getProductPrice() * 10.0);
        item.num = payInfo.getCount(); // 购买数量

        String key = configInfo.getGameAppKey();
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "gogame_logo"));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appResData = baos.toByteArray();
        // Both extension strings carry the same order number and unscaled price, joined by an
        // asterisk.
        String ysdkExt = orderNum + "*" + payInfo.getProductPrice();
        String midasExt = orderNum + "*" + payInfo.getProductPrice();
        Utils.debug(TAG, "ysdk buyGoods-->ysdkExt=" + ysdkExt + ",midasExt=" + midasExt + ",zoneId=" + zoneId
                + "|zoneId \u5199\u951f\u65a4\u62f7\u4e3a1");
        // The same fixed zone "1" is used here, together with the game key from the config.
        YSDKApi.buyGoods(true, "1", item, key, appResData, midasExt, ysdkExt, ysdk_callback);
    }

    @Override
    public void onResume(Context context) {
        if (context instanceof Activity) {
            YSDKApi.onResume((Activity) context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (context instanceof Activity) {
            YSDKApi.onPause((Activity) context);
        }
    }

    @Override
    public void onStop(Context context) {
        if (context instanceof Activity) {
            YSDKApi.onStop((Activity) context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        if (context instanceof Activity) {
            YSDKApi.onDestroy((Activity) context);
        }

        // The receiver is unregistered only when lbm was set; the YSDK destroy call runs first for
        // Activity contexts.
        if (lbm != null) {
            lbm.unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onRestart(Context context) {
        if (context instanceof Activity) {
            YSDKApi.onRestart((Activity) context);
        }
    }

    public void sendResult(String result) {
        // Without a LocalBroadcastManager the result is dropped, and no broadcast or log entry is
        // made.
        if (lbm != null) {
            Intent sendResult = new Intent(ACTION_RESULT);
            sendResult.putExtra("Result", result);
            Utils.debug(TAG,"send: " + result);
            lbm.sendBroadcast(sendResult);
        }
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onIntent(Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    public ResultListener getLoginListener() {
        return loginListener;
    }

    public ResultListener getPayListener() {
        return payListener;
    }

    @Override
    public void callPaySuccess() {
        Bundle dataInfo = new Bundle();
        // 支付成功
        dataInfo.putInt("Key", Contants.PAY_SUCCESS_CODE);
        dataInfo.putString("UserOrder", orderNumber);
        if (payListener != null) {
            payListener.onSuccess(dataInfo);
        }
        // 向自己服务器请求
        callBackToQueryOrder();
    }

    // 支付失败
    @Override
    public void callPayFail(int code, String msg) {
        Utils.debug(TAG, "\u652f\u951f\u65a4\u62f7\u5931\u951f\u6770\uff4f\u62f7code= " + code + ",msg=" + msg);
        if (payListener != null) {
            payListener.onFailture(code, msg);
        }
    }

    /**
     * 充值完成回调
     */
    public void callBackToQueryOrder() {
        if (payInfo == null)
            return;
        // Sends the orderNumber stored by SdkPay; both callbacks are empty, so the game is not
        // told the outcome of this query.
        YSDKPayFinishTask.newInstance().doRequest(context, orderNumber, new PayInfoListenerNew() {
            @Override
            public void onGotOrderNumber(String order_number, String orderMsg) {
            }

            @Override
            public void onGotFail(int code, String msg) {
            }
        });
    }

    @Override
    public void switchAccount(Context context, UserInfo userInfo, ResultListener listener) {
        Utils.debug(TAG, "switchAccount");
        // The flag is set before logout, so the next doLogin opens the selection dialog instead of
        // reusing a stored record.
        isSwitchAccount = true;
        YSDKApi.logout();
        if (cbListener != null) {
            cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
        }
    }

    public SDKCallBackListener getCbListener() {
        return cbListener;
    }

    @Override
    protected void doSdkLogout() {
        // Clears the re-entry guard so that a later doLogin can start a new login.
        isShowLogin = false;
    }

    @Override
    public void setCallBackListener(SDKCallBackListener cbListener) {
        // A null listener is ignored and the previous listener stays in place.
        if (cbListener != null) {
            this.cbListener = cbListener;
        }
    }

    @Override
    public void submitRoleData(Context context, UserInfo uInfo) {
    }
}
