/*
 * Connects the Meizu game center SDK to the shared CommonGame flow through the doLogin, doSdkPay
 * and doSdkLogout hooks and the activity lifecycle methods. The constructor sets up
 * MzGameCenterPlatform with the app id and key. onCreate must receive an Activity so the floating
 * game bar exists before login shows it. A successful login stores the Meizu uid and passes the
 * session and uid to onGotUserInfoByToken. Payment builds an MD5-signed MzBuyInfo from orderNumber
 * and payInfo, which needs the uid from an earlier login; in both flows, code 0 means success, 2
 * means the user cancelled, and any other code is a failure.
 */
package cn.welleno.sdk.multisdk.meizu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.model.model.MzBuyInfo;
import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;

/**
 * 魅族游戏SDK
 *
 */
public class MeizuGame extends CommonGame implements MultiSDKLifeMangeInterface, MultiSDKMoreLifeManageInterface
{
    private static final String TAG = "GameSDK_Meizu";
    /**
     * Meizu uid from the last successful login; createOrder signs it into the order and builds
     * nothing while it is empty.
     */
    private String mUid;

    /**
     * Created only in onCreate when it is given an Activity; doLogin shows it, and the resume,
     * pause and destroy hooks skip it while it is null.
     */
    private MzGameBarPlatform mzGameBarPlatform;

    public MeizuGame(Context context, ConfigInfo configBean)
    {
        super(context, configBean);

        this.context = context;
        this.configInfo = configBean;
        // The platform is set up at construction, so the later login and pay calls use its static
        // methods directly.
        MzGameCenterPlatform.init(context, configBean.getAppid(), configBean.getAppkey());
        Utils.debug(TAG,"Meizu sdk init ok");

    }

    @Override
    protected void doLogin()
    {

        // 登录
        MzGameCenterPlatform.login(activity, new MzLoginListener()
        {
            @Override
            public void onLoginResult(int code, MzAccountInfo userInfo, String errorMsg)
            {
                // Java matches case 2 by value even though it comes after default, so 0 is
                // success, 2 is cancel and every other code is failure.
                switch (code)
                {
                    case 0:
                        mUid = userInfo.getUid();

                        final String msg = "登录成功！\r\n" + " 用户名：" + userInfo.getName() + "\r\n" + " Uid：" + userInfo.getUid();
                        Utils.showLog(Utils.DEBUG, TAG, msg);

                        // The Meizu session and uid go to the server-side user lookup that
                        // finishes the login.
                        onGotUserInfoByToken(userInfo.getSession(),mUid);

                        mzGameBarPlatform.showGameBar();

                        break;
                    default:
                        final String failmsg = "登录失败 : " + errorMsg + " , code = " + code;
                        Utils.showLog(Utils.ERROE, TAG, failmsg);
                        if (loginListener != null)
                        {
                            loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "用户登录失败！");
                        }
                        break;
                    case 2:
                        if (loginListener != null)
                        {
                            loginListener.onFailture(Contants.LOGIN_CANCEL_CODE, "用户取消登录！");
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void doSdkPay()
    {
        // orderNumber comes from the shared pay flow, and createOrder signs it together with the
        // stored uid.
        final MzBuyInfo mzBuyInfo = createOrder(orderNumber, payInfo);

        MzGameCenterPlatform.payOnline(activity, mzBuyInfo.toBundle(), new MzPayListener()
        {

            @Override
            public void onPayResult(int code, Bundle info, String errorMsg)
            {
                Utils.debug(TAG,"MzGameCenterPlatform.payOnline-->onPayResult:code="+code+",errorMsg="+errorMsg);

                // As in login, 0 calls callPaySuccess, 2 maps to PAY_NOT_FINISH_CODE and any other
                // code maps to PAY_FAIL_CODE.
                switch (code)
                {
                    case 0:
                        callPaySuccess();

                        Utils.debug(TAG, "支付成功");
                        break;
                    default:
                        Utils.debug(TAG, "支付失败 : " + errorMsg + " , code = " + code);
                        callPayFail(Contants.PAY_FAIL_CODE, "支付异常");
                        break;
                    case 2:
                        callPayFail(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
                        Utils.debug(TAG, "用户取消支付操作");
                        break;
                }
            }
        });
    }

    @Override
    protected void doSdkLogout()
    {
        MzGameCenterPlatform.exitSDK((Activity) context, new MzExitListener()
        {

            @Override
            public void callback(int code, String msg)
            {
                // Only code 1 from the exit callback notifies logoutListener; other codes make no
                // callback.
                if (code == 1)
                {
                    logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
                }

            }
        });

    }

    /**
     * Returns null when no uid is stored or when building the order throws; every field in the
     * signed string is also set on the MzBuyInfo, so the two must change together.
     */
    private MzBuyInfo createOrder(String orderId, PayInfo payInfo)
    {
        MzBuyInfo mzBuyInfo = null;
        if (!TextUtils.isEmpty(mUid))
        {
            try
            {
                String cpUserInfo = "";

                String signType = "md5";
                int buyCount = payInfo.getCount();// 购买数量
                // The amount's String.valueOf text goes into both the signed string and the order.
                String orderAmount = String.valueOf(payInfo.getAmount());// 订单总金额
                String productId = payInfo.getProductId();// 商品id

                // For example, a count of 3 and a product named Gem gives 购买3个Gem.
                String productSubject = "购买" + buyCount + "个" + payInfo.getProductName();// 商品名称
                String productBody = payInfo.getProductMsg();// 商品描述信息

                String productUnit = "个";// 商品单位
                String appid = configInfo.getAppid();// appid
                String uid = mUid;// 用户的Uid
                String perPrice = String.valueOf(payInfo.getProductPrice());// 商品单价
                // Read once so that the signed string and the order carry the same timestamp.
                long create_time = System.currentTimeMillis();
                int payType = 0;

                // 签名原串：各参数按名称顺序拼接，末尾追加 ":" 和 AppSecret
                String un_sign = "app_id=" + appid + "&buy_amount=" + buyCount + "&cp_order_id=" + orderId + "&create_time="
                        + create_time + "&pay_type=" + payType + "&product_body=" + productBody + "&product_id="
                        + productId + "&product_per_price=" + perPrice + "&product_subject=" + productSubject
                        + "&product_unit=" + productUnit + "&total_price=" + orderAmount + "&uid=" + uid + "&user_info=:"
                        + configInfo.getAppSecret();

                // The signType value md5 above names this hash to the SDK.
                String sign = Utils.getMD5(un_sign);

                mzBuyInfo = new MzBuyInfo().setBuyCount(buyCount).setCpUserInfo(cpUserInfo).setOrderAmount(orderAmount)
                        .setOrderId(orderId).setPerPrice(perPrice).setProductBody(productBody).setProductId(productId)
                        .setProductSubject(productSubject).setProductUnit(productUnit).setSign(sign)
                        .setSignType(signType).setCreateTime(create_time).setAppid(appid).setUserUid(uid)
                        .setPayType(payType);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return mzBuyInfo;

    }

    /**
     * 创建游戏悬浮工具栏
     *
     * @param activity
     *            Activity
     */
    private void initShowBar(Activity activity)
    {
        mzGameBarPlatform = new MzGameBarPlatform(activity, 4);
    }

    @Override
    public void onCreate(Context context)
    {
        // The bar is created only for an Activity context, and onActivityCreate is then called on
        // it.
        if (context != null && context instanceof Activity)
        {
            initShowBar((Activity)context);
        }
        mzGameBarPlatform.onActivityCreate();
    }

    @Override
    public void onStart(Context context)
    {

    }

    @Override
    public void onRestart(Context context)
    {

    }

    @Override
    public void onResume(Context context)
    {
        if (null != mzGameBarPlatform)
        {
            mzGameBarPlatform.onActivityResume();
        }
    }

    @Override
    public void onPause(Context context)
    {
        if (null != mzGameBarPlatform)
        {
            mzGameBarPlatform.onActivityPause();
        }
    }

    @Override
    public void onStop(Context context)
    {


    }

    @Override
    public void onDestroy(Context context)
    {
        // On destroy the game center account is logged out first, ignoring its result, and then
        // the bar is torn down.
        MzGameCenterPlatform.logout(context, new MzLoginListener()
        {

            @Override
            public void onLoginResult(int code, MzAccountInfo userInfo, String errorMsg)
            {

            }
        });
        if (null != mzGameBarPlatform)
        {
            mzGameBarPlatform.onActivityDestroy();
        }
    }
}
