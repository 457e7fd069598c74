/*
 * Connects the JJCombPlatSDK and an OAuth-style token service to CommonGame. onCreate starts the
 * SDK once and pulls a request token from the launching Intent. doLogin then trades it for an
 * access token in requestAccToken, whose response calls requestUsrInfo, which reports access_token
 * and userid through onGotUserInfoByToken. Payment has two stages: initGoodsInfo builds the goods
 * JSON for openPayMethodActivity, and after the user picks a method initOrderParam adds the order
 * number, a timestamp and an MD5 signature before placeOrder. The two HTTP calls share httpTask
 * and requestUrl, so starting one cancels any that is still running.
 */
package cn.welleno.sdk.multisdk._JJ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;
import cn.welleno.sdk.multisdk._JJ.utils.JSONUtils;
import cn.welleno.sdk.multisdk._JJ.utils.MD5Utils;
import cn.jj.combplatlib.IPaymentCallback;
import cn.jj.combplatlib.JJCombPlatSDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JJ(大厅)Game
 * <p>
 * MultiSDK实现类
 */
public class JJGame extends CommonGame implements MultiSDKMoreLifeManageInterface {

    /**
     * access_token and refresh_token are filled by requestAccToken's response and uid by
     * requestUsrInfo; all stay null until then.
     */
    private String access_token, refresh_token, uid;
    /**
     * Set only by getRequestToken; doLogin refuses to start while it is empty.
     */
    private String reqToken;
    /**
     * Holds the single outstanding request; each new request cancels the previous one before
     * replacing it.
     */
    private HttpTask httpTask;
    /**
     * Per-instance guard so repeated onCreate calls run initSDK only once.
     */
    private boolean isInitOk;
    private String requestUrl;
    /**
     * Already percent-encoded, because it is appended to the query string without further
     * encoding.
     */
    private String REDIRECT_URI = "http%3A%2F%2Fwww.jj.cn";
    private String requestTokenUrl = "https://graph.jj.cn/oauth/token.php?";
    private String requestTokenUrlTest = "https://graph.jj.cn/oauthtest/token.php?";

    private String requestUserInfoUrl = "https://graph.jj.cn/api/api.php?";
    private String requestUserInfoUrlTest = "https://graph.jj.cn/apitest/api.php?";

    /**
     * Stays 0 if the configured app id is not a number; it is the first field of the payment
     * signature.
     */
    private int appId;
    private String appKey;
    private String appSecret;
    private String clinetIp;

    public JJGame(Context context, ConfigInfo configBean) {
        super(context, configBean);
        // With a null configInfo every key stays null and the production URLs stay selected.
        if(configInfo!=null){
            try {
                appId = Integer.parseInt(configInfo.getAppid());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            appKey = configInfo.getAppkey();
            appSecret = configInfo.getAppSecret();
            // Decided once at construction, so toggling the debug flag later does not switch
            // endpoints.
            requestTokenUrl = ConfigInfo.isDebug() ? requestTokenUrlTest : requestTokenUrl;
            requestUserInfoUrl = ConfigInfo.isDebug() ? requestUserInfoUrlTest : requestUserInfoUrl;
        }

    }

    public static JJGame newInstance(Context context, ConfigInfo configBean) {
        return new JJGame(context, configBean);
    }

    @Override
    public void onCreate(Context context) {
        // Both are needed: configInfo supplies the keys, and the context must be an Activity for
        // initSDK and getIntent.
        if (context == null || configInfo == null) {
            return;
        }
        if (context != null && context instanceof Activity) {
            activity = (Activity) context;
            if (!isInitOk) {
                Log.i("onCreate~~", "初始化JJ SDK");
                JJCombPlatSDK.initSDK(activity);
                isInitOk=true;
            }
            // Runs on every onCreate, after the init guard, so a fresh launch Intent replaces the
            // stored token.
            getRequestToken(activity.getIntent());// 获取JJReqToken
        }
    }

    /**
     * 获取REQToken
     */
    public void getRequestToken(Intent intent) {
        if (intent == null) {
            return;
        }
        // The extra holds a JSON object whose OIDToken field is the request token; a missing
        // extra, invalid JSON or a missing field leaves reqToken unchanged.
        String param = intent
                .getStringExtra("cn.jj.startpartnerapp");
        if (param != null) {
            // 获取Token
            try {
                JSONObject jsonObj = new JSONObject(param);
                reqToken = jsonObj
                        .getString("OIDToken");
                Utils.debug("CommonGame", "startGame~~ reqToken=" + reqToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void doLogin() {
        // An empty token only shows a toast and never calls onLoginFail, so the caller gets no
        // login result.
        if (!Utils.isEmpty(reqToken)) {
            Toast.makeText(context, "正在加载用户数据，请稍后...", Toast.LENGTH_LONG).show();
            // Passing null for the refresh token forces the authorization_code branch below.
            requestAccToken(reqToken, null);
        }else {
            Toast.makeText(context, "reqToken为空，请通过JJ大厅启动游戏，才能正常进行游戏",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 请求access_token
     * @param reqToken
     * @param refreshToken
     */
    public void requestAccToken(String reqToken, String refreshToken) {
        StringBuilder sb = new StringBuilder(requestTokenUrl);
        sb.append("client_id=" + appKey);
        sb.append("&app_secret=" + appSecret);
        sb.append("&redirect_uri=" + REDIRECT_URI);

        // Authorization code takes priority over the refresh token; if both are empty, no
        // grant_type is sent at all.
        if (!Utils.isEmpty(reqToken)) {
            sb.append("&grant_type=authorization_code");
            sb.append("&code=" + reqToken);
        } else if (!Utils.isEmpty(refreshToken)) {
            sb.append("&grant_type=refresh_token");
            sb.append("&refresh_token=" + refreshToken);
        }
        requestUrl = sb.toString();
        // 不输出含app_secret的完整地址
        Utils.debug("CommonGame", "requestAccToken-->requestUrl=" + requestTokenUrl);
        // Cancelling first means a late response from an earlier token or user-info request cannot
        // overwrite this one's result.
        if (httpTask != null) {
            httpTask.cancel(true);
        }
        httpTask = new HttpTask(context);
        httpTask.doPost(requestUrl, "", new HttpListener() {

            @Override
            public void onResponse(String data) {
                Utils.debug("CommonGame", "requestAccToken-->data=" + data);
                // Missing fields default to "", so a response without access_token fails the login
                // at the check below.
                access_token = JSONUtils.getString(data, "access_token", "");
                refresh_token = JSONUtils.getString(data, "refresh_token", "");
                if (!Utils.isEmpty(access_token)) {
                    Utils.debug("CommonGame", "access_token=" + access_token);
                    // Chains straight into the user-info call; login success is reported only from
                    // that response.
                    requestUsrInfo();
                } else {
                    onLoginFail(Contants.LOGIN_FAIL_CODE, "获取access_token失败！");
                }
            }

            @Override
            public void onCancelled() {
                // Cancellation only shows a toast; onLoginFail is not called here.
                Toast.makeText(context, "获取access_token失败！", Toast.LENGTH_LONG)
                        .show();
            }

        });

    }

    /**
     * 请求用户信息
     */
    public void requestUsrInfo() {
        StringBuilder sb = new StringBuilder(requestUserInfoUrl);
        sb.append("method=GetUserInfo");
        sb.append("&oauth_consumer_key=" + appKey);
        sb.append("&access_token=" + access_token);
        // Fixed client ip and encode flag sent with every user-info request.
        sb.append("&clientip=127.0.0.1&encode=1");

        requestUrl = sb.toString();
        Utils.debug("CommonGame", "requestUsrInfo-->requestUrl=" + requestUrl);
        if (httpTask != null) {
            httpTask.cancel(true);
        }
        httpTask = new HttpTask(context);
        httpTask.doPost(requestUrl, "", new HttpListener() {

            @Override
            public void onResponse(String data) {
                Utils.debug("CommonGame", "requestUsrInfo-->data=" + data);
                // A response without userid still reports success, with an empty uid.
                uid = JSONUtils.getString(data, "userid", "");
                onGotUserInfoByToken(access_token,uid);
            }

            @Override
            public void onCancelled() {
                Toast.makeText(context, "获取UserInfo失败！", Toast.LENGTH_LONG)
                        .show();
            }

        });
    }

    @Override
    protected void doSdkPay() {
        // Without a context, or with a non-Activity context below, the pay request ends with no
        // success or failure callback.
        if (context == null) {
            return;
        }
        // 开始支付
        if (context instanceof Activity) {
            final Activity payActivity = (Activity) context;
            // 初始化商品信息  完成后调用openPayMethodActivity()
            String goodsInfo = initGoodsInfo();
            JJCombPlatSDK.openPayMethodActivity(payActivity, goodsInfo, new IPaymentCallback() {
                //获取支付信息回调接口
                @Override
                public void onCatchGoodsInfo(String goodsDetail) {
                    Utils.debug("openPayMethodActivity", "goodsDetail:" + goodsDetail);
                    // An empty detail means the page was closed without choosing a method,
                    // reported as failure code 103.
                    if ("".equals(goodsDetail)) {
                        callPayFail(103, "用户不选择支付方式并且手动关闭支付页面，支付失败");
                        return;
                    }
                    //拼接最终的支付参数
                    String orderParam = initOrderParam(goodsDetail);
                    //开启支付
                    JJCombPlatSDK.placeOrder(payActivity, orderParam, orderNumber);
                }

                //支付结果返回给游戏
                @Override
                public void onPayFinish(int resultCode, String resultInfo, String orderParam) {
                    Log.i("onPayFinish~~~", "resultCode=" + resultCode + " ;" + "resultInfo=" + resultInfo + "\n" + " orderParam=" + orderParam);
                    // Codes 100 and 109 count as success; 101, 103 and 108 as failure; 106 only
                    // shows a toast; any other code is ignored.
                    switch (resultCode) {
                        case 100:
                            callPaySuccess();
                            break;
                        case 101:
                            callPayFail(resultCode, resultInfo);
                            break;
                        case 103:
                            Toast.makeText(payActivity, resultInfo, Toast.LENGTH_LONG).show();
                            callPayFail(resultCode, resultInfo);
                            break;
                        case 106:
                            Toast.makeText(payActivity, resultInfo, Toast.LENGTH_LONG).show();
                            break;
                        case 108:
                            Toast.makeText(payActivity, resultInfo, Toast.LENGTH_LONG).show();
                            callPayFail(resultCode, resultInfo);
                            break;
                        case 109:
                            callPaySuccess();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }


    /**
     * 初始化后的商品信息
     *
     * @return
     */
    public String initGoodsInfo() {
        // Returns null without building anything if there is no pay info or order number.
        if (payInfo == null || Utils.isEmpty(orderNumber)) {
            return null;
        }
        Map<String, String> data = new HashMap<String, String>();
        // 1.设置商品编号、名称和数量
        data.put("GoodsID", payInfo.getProductId());
        data.put("GoodsName", payInfo.getProductName());
        data.put("GoodsAmount", String.valueOf(payInfo.getCount()));

        // 2.设置预览显示的金额，单位为分
        data.put("ShownMoney", String.valueOf(Math.round(payInfo.getAmount().doubleValue() * 100.0)));

        // 将商品信息封装成 JSONObject
        JSONObject json_goodsInfo = JSONUtils.createJSON(data);
        // 将 JSONObject 转成 JSONString，并返回该 JSONString
        return JSONUtils.JSONToString(json_goodsInfo);
    }

    /**
     * 初始化后的支付信息
     *
     * @param goodsDetail
     * @return
     */
    public String initOrderParam(String goodsDetail) {
        // Returned unchanged, as "", for empty input or when any step below throws.
        String orderParam = "";
        if (goodsDetail == null || goodsDetail.equals("")) {
            return orderParam;
        }

        Utils.debug("CommonGame", "initOrderParam-->goodsDetail=" + goodsDetail);
        try {
            // getInt throws if a field is missing or not an integer; the catch then returns "",
            // because orderParam is assigned only at the end.
            JSONObject json_detail = new JSONObject(goodsDetail);
            JSONObject json_order = new JSONObject();

            json_order.put("PayMethodID",
                    json_detail
                            .getInt("PayMethodID"));
            json_order.put("QuotationType", json_detail
                    .getInt("QuotationType"));
            json_order.put("GoodsID",
                    json_detail.getInt("GoodsID"));
            json_order.put("GoodsAmount", json_detail
                    .getInt("GoodsAmount"));
            json_order.put("MoneyType", json_detail
                    .getInt("MoneyType"));
            json_order.put("MoneyAmount", json_detail
                    .getInt("MoneyAmount"));
            json_order.put("AppSchemeID", json_detail
                    .getInt("AppSchemeID"));
            // The order number is sent both as AppOrder and as the extension data below.
            json_order.put("AppOrder", orderNumber);
            // 当前秒时间戳
            json_order.put("AppReqTime",
                    (int) (System.currentTimeMillis() / 1000));
            json_order.put("AppExtendData", orderNumber);
            // 拼接签名数据
            String signStr = String.format(Locale.getDefault(), "%d|%s|%d|%d|%d|%d|%d|%d|%d|%d|%d|%s",
                    appId,
                    JSONUtils.getString(json_order,
                            "AppOrder", ""),
                    JSONUtils.getInt(json_order,
                            "AppSchemeID", 0),
                    JSONUtils.getInt(json_order,
                            "AppReqTime", 0),
                    JSONUtils.getInt(json_order,
                            "PayMethodID", 0),
                    JSONUtils.getInt(json_order,
                            "QuotationType", 0),
                    JSONUtils.getInt(json_order,
                            "GoodsID", 0),
                    JSONUtils.getInt(json_order,
                            "GoodsAmount", 0),
                    JSONUtils.getInt(json_order,
                            "MoneyType", 0),
                    JSONUtils.getInt(json_order,
                            "MoneyAmount", 0),
                    JSONUtils.getInt(json_detail, "ECASchemeID", 0), appSecret);
            // 日志中去掉末尾的appSecret
            Utils.debug("CommonGame", "initOrderParam-->signStr=" + signStr.substring(0, signStr.lastIndexOf('|')));
            // The digest is added after the signing string is built, so AppOrderSign is not part
            // of what it signs.
            String appOrderSign = MD5Utils.md5(signStr);
            json_order.put("AppOrderSign", appOrderSign);
            orderParam = json_order.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderParam;
    }

    /**
     * Logout does nothing here; no logout callback is sent.
     */
    @Override
    protected void doSdkLogout() {

    }


    /**
     * The extra lifecycle hooks are required by MultiSDKMoreLifeManageInterface but do nothing.
     */
    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onRestart(Context context) {

    }

}
