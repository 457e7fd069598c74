/*
 * Receives the YSDK user, Bugly crash and payment callbacks and forwards their results to a
 * YYBGame instance, which must be attached with setYybGame before callbacks arrive. A successful
 * login passes the access token and open_id on to the game. Most login failures notify the game's
 * login listener, show a toast and then log out of both the game and YSDK. Wakeup events either
 * keep the session or log out. Payment results become either a pay-success or a pay-fail call with
 * a numeric code. The last login result is kept in loginRet for later reads.
 */
package cn.welleno.sdk.multisdk.yyb;

import android.util.Log;

import cn.welleno.api.Contants;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.gosdk.util.Utils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One instance can be registered for user, Bugly and pay events together; handlers that reach
 * yybGame depend on setYybGame having been called.
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener {

    public static final int WX = 1;
    public static final int QQ = 2;

    /**
     * Only setLoginListener writes this; the login handlers below report failures through
     * yybGame.getLoginListener() instead.
     */
    private ResultListener loginListener;

    /**
     * Starts as an empty UserLoginRet, so getLoginRet returns a non-null object before the first
     * login callback unless setLoginRet(null) is called.
     */
    public UserLoginRet loginRet = new UserLoginRet();

    private YYBGame yybGame;

    public void setLoginListener(ResultListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setYybGame(YYBGame yybGame) {
        this.yybGame = yybGame;
    }

    /**
     * While yybGame is unset this does nothing at all, including the YSDKApi.logout call;
     * otherwise the game-side logout runs before the SDK logout.
     */
    public void logout() {
        if (yybGame != null) {
            yybGame.doSdkLogout();
            YSDKApi.logout();
        }
    }

    /**
     * 登录回调，游戏可通过回调结果中的flag判断是否登录成功
     */
    public void OnLoginNotify(UserLoginRet ret) {
        Log.d("YSDK_OnLoginNotify", "called");

        Log.d("YSDK_OnLoginNotify", "ret.flag" + ret.flag);
        Log.d("YSDK_OnLoginNotify", ret.toString());

        // Stored before the flag is checked, so failed and expired results also replace the
        // previous login result.
        loginRet = ret;
        switch (ret.flag) {
            // Flag 0 is success: the access token and open_id are handed to the game in that order
            // (token first, uid second) to fetch user info.
            case 0:
                String uid = ret.open_id;
                String token = ret.getAccessToken();
                //判断是哪个平台，1是微信2是QQ
                int platform = ret.platform;
                Log.d("YSDK_OnLoginNotify", "login Success!");
                if (yybGame != null) {
                    yybGame.onGotUserInfoByToken(token,uid);
                }
                break;
            case 1001:
                //拉起手Q授权登录时用户取消登录
                if (yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(1001, "用户取消授权，请重试");
                    Utils.showMsg(yybGame.getContext(), "用户取消授权，请重试");
                }
                logout();
                break;
            case 1002:
                //拉起手Q授权登录失败
                if (yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(1002, "QQ登录失败，请重试");
                    Utils.showMsg(yybGame.getContext(), "QQ登录失败，请重试");
                }
                logout();
                break;
            case 1003:
                //拉起手Q授权登录异常
                if (yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(1003, "QQ登录异常，请重试");
                    Utils.showMsg(yybGame.getContext(), "QQ登录异常，请重试");
                }
                logout();
                break;
            case 1004:
                //手机未安装手Q
                if (yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(1004, "手机未安装手Q，请安装后重试");
                    Utils.showMsg(yybGame.getContext(), "手机未安装手Q，请安装后重试");
                }
                logout();
                break;
            case 1005:
                //手机手Q版本太低
                if (yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(1005, "手机手Q版本太低，请升级后重试");
                    Utils.showMsg(yybGame.getContext(), "手机手Q版本太低，请升级后重试");
                }
                logout();
                break;
            case 2000:
                //手机未安装微信
                if (yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(2000, "手机未安装微信，请安装后重试");
                    Utils.showMsg(yybGame.getContext(), "手机未安装微信，请安装后重试");
                }
                logout();
                break;
            case 2001:
                //手机微信版本太低
                if (yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(2001, "手机微信版本太低，请升级后重试");
                    Utils.showMsg(yybGame.getContext(), "手机微信版本太低，请升级后重试");
                }
                logout();
                break;
            case 2002:
                //拉起微信授权登录时用户取消登录
                if (yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(2002, "用户取消授权，请重试");
                    Utils.showMsg(yybGame.getContext(), "用户取消授权，请重试");
                }
                logout();
                break;
            case 2003:
                //微信授权登录时用户拒绝授权
                if (yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(2003, "用户拒绝了授权，请重试");
                    Utils.showMsg(yybGame.getContext(), "用户拒绝了授权，请重试");
                }
                logout();
                break;
            // Unlike the other failures, 2004 also reopens the login dialog after logging out, so
            // the user can retry at once.
            case 2004:
                if (yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(2004, "微信登录失败，请重试");
                    Utils.showMsg(yybGame.getContext(), "微信登录失败，请重试");
                }
                logout();
                showLoginDialog();
                break;
            // Login expiry does not call logout(); it reopens the login dialog and sends
            // ACCOUNT_CHANGE_CODE to the game's callback listener. All of this happens only when a
            // login listener is present.
            case 3100:
                //登录态过期
                if (yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(3100, "您尚未登录或者之前的登录已过期，请重试");
                    Utils.showMsg(yybGame.getContext(), "您尚未登录或者之前的登录已过期，请重试");
                    yybGame.showLoginDialog();
                    if (yybGame.getCbListener() != null) {
                        yybGame.getCbListener().onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
                    }
                }
                break;
            case 3101:
                //需要提示用户去实名
                if (yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(3101, "您的账号没有进行实名认证，请实名认证后重试");
                    Utils.showMsg(yybGame.getContext(), "您的账号没有进行实名认证，请实名认证后重试");
                }
                logout();
                break;
            // Any flag not listed, such as 1006, logs out without telling the login listener or
            // showing a toast.
            default:
                logout();
                break;
        }
    }

    /**
     * 苏醒回调，根据唤醒数据中的flag决定是否清除登录态
     */
    public void OnWakeupNotify(WakeupRet ret) {
        Log.d("YSDK_OnWakeupNotify", "called");
        Log.d("YSDK_OnWakeupNotify", "flag:" + ret.flag);
        Log.d("YSDK_OnWakeupNotify", "msg:" + ret.msg);
        Log.d("YSDK_OnWakeupNotify", "platform:" + ret.platform);
        // Flags 3302 and 3303 only log and leave the current session as it is. 3301 and every
        // other flag log out. For example, flag 0 takes the final else branch and logs out.
        if (3302 == ret.flag)
        {
            Log.d("YSDK_OnWakeupNotify", "YSDKLogining ");
        } else if (ret.flag == 3303)
        {
            Log.d("YSDK_OnWakeupNotify", "diff account");
        } else if (ret.flag == 3301)
        {
            Log.d("YSDK_OnWakeupNotify", "need login");
            logout();
        } else {
            Log.d("YSDK_OnWakeupNotify", "logout");
            logout();
        }
    }

    /**
     * 游戏调用YSDK获取好友关系链并成功返回后，会回调OnRelationNotify将用户的好友关系链返回给游戏
     */
    public void OnRelationNotify(UserRelationRet relationRet) {
        // Builds a plain-text debug summary rather than JSON, starting with the flag, message and
        // platform lines.
        String result = "";
        result += "flag:" + relationRet.flag + "\n";
        result += "msg:" + relationRet.msg + "\n";
        result += "platform:" + relationRet.platform + "\n";

        // Only the first person in the list is formatted, even if more are returned. A null or
        // empty list adds a fixed marker line instead.
        if (relationRet.persons != null && relationRet.persons.size() > 0) {
            PersonInfo personInfo = (PersonInfo) relationRet.persons.firstElement();
            String nickName = "nick_name: " + personInfo.nickName + "\n";
            String openId = "open_id: " + personInfo.openId + "\n";
            String userId = "userId: " + personInfo.userId + "\n";
            String gender = "gender: " + personInfo.gender + "\n";
            String pictureSmall = "picture_small: " + personInfo.pictureSmall + "\n";
            String pictureMiddle = "picture_middle: " + personInfo.pictureMiddle + "\n";
            String pictureLarge = "picture_large: " + personInfo.pictureLarge + "\n";
            String province = "provice: " + personInfo.province + "\n";
            String city = "city: " + personInfo.city + "\n";
            String country = "country: " + personInfo.country + "\n";
            result += "UserInfoResponse json: \n" + nickName + openId + userId + gender + pictureSmall + pictureMiddle + pictureLarge + province + city + country;

        } else {
            result += "relationRet.persons is bad";
        }

        Log.d("YSDK_OnRelationNotify", "OnRelationNotify" + result);
        // The whole text goes to the game through sendResult. This line also runs for the
        // empty-list case.
        yybGame.sendResult(result);
    }

	/*
	 * bugly SDK监听 当应用Crash时主动获取数据加入bugly分析平台
	 */

    //extra message for bugly
    @Override
    public String OnCrashExtMessageNotify() {
        Log.d("YSDK_OnCrashExtMessageNotify", String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));

        // A timestamp is formatted at crash time, so each crash report carries the moment the
        // message was built.
        Date nowTime = new Date();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "new Upload extra crashing message for bugly on " + time.format(nowTime);
    }

    //extra data for bugly
    @Override
    public byte[] OnCrashExtDataNotify() {
        // Returning null attaches no extra binary data to the crash report.
        return null;
    }

    /**
     * 此方法为支付回调方法
     *
     * @param ret
     */
    @Override
    public void OnPayNotify(PayRet ret) {
        Log.d("YSDK_OnPayNotify", ret.toString());

        // Two branches decide the outcome. When ret.ret is 0 the outcome comes from payState;
        // otherwise it comes from flag. If yybGame is unset, neither branch reports anything.
        if (ret.ret == 0 && yybGame != null) {
            switch (ret.payState) {
                // 支付成功
                case 0:
                    yybGame.sendResult(
                            "用户支付成功"
                                    + "，支付金额" + ret.realSaveNum
                                    + ";使用渠道：" + ret.payChannel
                                    + ";发货状态：" + ret.provideState
                                    + ";业务类型：" + ret.extendInfo
                                    + ";建议查询余额：" + ret.toString());
                    yybGame.callPaySuccess();

                    break;
                // 用户取消支付
                case 1:
                    // Cancel (1), error (2) and unknown (-1) each pass their payState value as the
                    // fail code, with the full ret text as the message.
                    yybGame.sendResult("用户取消支付：" + ret.toString());
                    yybGame.callPayFail(1,"用户取消支付：" + ret.toString());
                    break;
                // 支付异常
                case 2:
                    yybGame.sendResult("支付异常" + ret.toString());
                    yybGame.callPayFail(2,"支付异常" + ret.toString());
                    break;
                case -1:
                    yybGame.sendResult("用户支付结果未知，建议查询余额：" + ret.toString());
                    yybGame.callPayFail(-1,"用户支付结果未知，建议查询余额：" + ret.toString());
                    break;
                // Any other payState is only logged, so the game receives neither success nor
                // failure.
                default:
                    break;
            }
        } else {
            if(yybGame != null){
                switch (ret.flag) {
                case 4001:
                    yybGame.sendResult("用户取消支付：" + ret.toString());
                    yybGame.callPayFail(4001,"用户取消支付：" + ret.toString());
                    break;
                case 4002:
                    yybGame.sendResult("支付失败，参数错误" + ret.toString());
                    yybGame.callPayFail(4002,"支付失败，参数错误" + ret.toString());
                    break;
                // An expired login during payment also logs the user out after reporting the
                // failure.
                case 3100:
                    yybGame.sendResult("登录态过期，请重新登录：" + ret.toString());
                    yybGame.callPayFail(3100,"登录态过期，请重新登录：" + ret.toString());
                    logout();
                    break;
                // Unlisted flags are reported with code -1, the same code as an unknown payState
                // in the branch above.
                default:
                    yybGame.sendResult("支付异常" + ret.toString());
                    yybGame.callPayFail(-1,"支付异常" + ret.toString());
                    break;
                }
            }
        }
    }

    /**
     * Returns whatever OnLoginNotify or setLoginRet stored last, including failed results.
     */
    public UserLoginRet getLoginRet() {
        return loginRet;
    }

    public void setLoginRet(UserLoginRet loginRet) {
        this.loginRet = loginRet;
    }

    /**
     * Only delegates to the game's login dialog; it is a no-op while yybGame is unset.
     */
    public void showLoginDialog(){
        if(yybGame !=null){
            yybGame.showLoginDialog();
        }
    }

}
