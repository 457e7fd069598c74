/*
 * Adapts the shared CommonGame flow to YYReleaseSDK. Lifecycle and intent events are forwarded to
 * the SDK singleton. Login and payment start only after the SDK reports init success, and every
 * SDK outcome returns through the single ICallback field. Role submissions fill one reused
 * GameInfo and remember the role and zone ids. Payment reuses those ids, together with the config
 * app id and key, to build an MD5 signature over sorted parameters. The expected order is
 * onCreate, then login, then a role submission, then pay; logout completes only when the SDK
 * reports exit success.
 */
package cn.welleno.sdk.multisdk.yxf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOtherInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.yaoyue.release.ICallback;
import com.yaoyue.release.YYReleaseSDK;
import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;
import com.yaoyue.release.model.UserInfoModel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class YXFanGame extends CommonGame implements MultiSDKMoreLifeManageInterface, MultiSDKRoleInfoInterface, MultiSDKLifeMangeInterface,
        MultiSDKOnIntentInterface, MultiSDKOtherInterface, MultiSDKCallBackInterface,
        MultiSDKDataInterface {
    private static final String TAG = YXFanGame.class.getSimpleName();
    /**
     * Reused for every call: role submissions overwrite its fields, and the same object is passed
     * to payment and exit, so those calls carry whatever role was submitted last.
     */
    private GameInfo gameInfo = new GameInfo();
    private GamePayInfo gamePayInfo = new GamePayInfo();
    /**
     * Set only by the callback's initSuccess; until then doLogin does nothing and initSdk may
     * request init again.
     */
    private boolean sdk_init_ok;
    /**
     * Kept from the latest role submission and fed into the payment signature; before any
     * submission they are null and are signed as the text null.
     */
    private String role_id;
    private String zone_id;

    public YXFanGame(Context context, ConfigInfo configInfo) {
        super(context, configInfo);
    }

    @Override
    public void onCreate(Context context) {
        // Only an Activity is accepted; with any other context the SDK is neither created nor
        // initialised here.
        if (context != null && context instanceof Activity) {
            this.context = context;
            activity = (Activity) context;
            YYReleaseSDK.getInstance().onCreate(activity);
            initSdk();
        }
    }

    private void initSdk() {
        // Stops init from being requested again after success; the error callback also comes
        // through here for its single retry.
        if (!sdk_init_ok) {
            YYReleaseSDK.getInstance().sdkInit(activity, callback);
        }
    }

    @Override
    protected void doLogin() {
        // Login is skipped without notice if init has not yet succeeded or no Activity was
        // recorded; nothing is queued, so the caller must try again after initSuccess.
        if (activity != null && sdk_init_ok) {
            YYReleaseSDK.getInstance().sdkLogin(activity, callback);
        }
    }

    @Override
    protected void doSdkPay() {
        // amount in fen; rounded so that e.g. 19.99 does not become 1998
        String money = String.valueOf((int) Math.round(payInfo.getAmount().doubleValue() * 100));
        // Example: an amount of 6.5 becomes 650; the same string is sent as the money and signed
        // as amount, so the two always agree.
        gamePayInfo.setMoney(money);
        gamePayInfo.setCpOrderId(orderNumber);
        gamePayInfo.setNotifyUrl("http://pay.example/icallback.php/icallback/ICallback39");
        // The order number travels both as the order id and as the extra info.
        gamePayInfo.setExtInfo(orderNumber);
        gamePayInfo.setProductId(payInfo.getProductId());
        gamePayInfo.setProductName(payInfo.getProductName());
        gamePayInfo.setProductCount(payInfo.getCount());
        String appid = configInfo.getAppid();
        String sign_key = configInfo.getAppkey();
        String uid = myuserInfo.getUserId();

        // Signed values must match what is sent: money is the fen string, and role_id and zone_id
        // come from the last role submission.
        String sign = sign(appid, uid, orderNumber, role_id, zone_id, money, sign_key);
        gamePayInfo.setSign(sign);
        // The outcome arrives through callback, as paySuccess or as onError type 3.
        YYReleaseSDK.getInstance().doPay(activity, gameInfo, gamePayInfo, callback);
    }

    @Override
    public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
        // Nothing happens unless a listener is supplied, because completion is reported only
        // through logoutListener in exitSuccess.
        if (context != null && context instanceof Activity && listener != null) {
            this.context = context;
            activity = (Activity) context;
            this.logoutListener = listener;
            doSdkLogout();
        }
    }

    @Override
    protected void doSdkLogout() {
        // Exit passes the current gameInfo, so the last submitted role goes with it; completion is
        // signalled by exitSuccess.
        YYReleaseSDK.getInstance().onSdkExit(activity, gameInfo, callback);
    }

    @Override
    public void submitRoleData(Context context, UserInfo userInfo) {
        if (context != null && userInfo != null) {
            // The user id is used as the role id here, whereas submitRoleInfo takes the role's own
            // id.
            this.role_id = String.valueOf(userInfo.getUserId());
            this.zone_id = String.valueOf(userInfo.getZoneId());
            gameInfo.setZoneId(zone_id);
            gameInfo.setZoneName(userInfo.getZoneName());
            gameInfo.setRoleId(role_id);
            gameInfo.setRoleName(userInfo.getNickName());
            gameInfo.setRoleLevel(String.valueOf(userInfo.getGame_grade()));
            // The server id is always "1", while the zone comes from the submitted data.
            gameInfo.setServerId("1");
            gameInfo.setVipLevel(String.valueOf(userInfo.getVipLevel()));

            // Uses the activity field set in onCreate or logout rather than the passed context;
            // the data is then also passed on through submitRoleDataToGo.
            YYReleaseSDK.getInstance().setGameInfo(activity, gameInfo, true, callback);
            // 在登录成功时上传用户信息（必须）
            submitRoleDataToGo(context, userInfo);
        }
    }

    @Override
    public void submitRoleInfo(Context context, RoleInfo roleInfo, int submitType) {
        if (context != null && roleInfo != null) {
            this.role_id = String.valueOf(roleInfo.getRoleId());
            this.zone_id = String.valueOf(roleInfo.getZoneId());
            gameInfo.setZoneId(zone_id);
            gameInfo.setZoneName(roleInfo.getZoneName());
            gameInfo.setRoleId(role_id);
            gameInfo.setRoleName(roleInfo.getRoleName());
            gameInfo.setRoleLevel(String.valueOf(roleInfo.getRolelevel()));
            gameInfo.setServerId("1");
            gameInfo.setVipLevel(String.valueOf(roleInfo.getVip()));
            // The role fields and ids above are stored even for a non-Activity context. The local
            // variable shadows the field, so the SDK calls below use the passed context and the
            // field stays unchanged.
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                // Any value outside 1 to 4 only updates the stored role fields and ids, without
                // calling the SDK.
                switch (submitType) {
                    case 1:
                        // 在登录成功时上传用户信息（必须）
                        YYReleaseSDK.getInstance().setGameInfo(activity, gameInfo, true, callback);
                        break;
                    case 2:
                        // 在创建角色时调用（必须）
                        YYReleaseSDK.getInstance().createRole(activity, gameInfo, callback);
                        break;
                    case 3:
                        // 角色升级（必须）
                        YYReleaseSDK.getInstance().levelUpdate(activity, gameInfo);
                        break;
                    case 4:
                        // 在游戏内逻辑退出界面时调用（必须）
                        YYReleaseSDK.getInstance().onSdkLogOut(activity, gameInfo, callback);
                        break;
                }
            }
        }
    }

    @Override
    public void onStop(Context context) {
        // Each lifecycle forward requires an Activity; other contexts are ignored.
        if (context != null && context instanceof Activity) {
            YYReleaseSDK.getInstance().onSdkStop((Activity) context);
        }
    }

    @Override
    public void onStart(Context context) {
        if (context != null && context instanceof Activity) {
            YYReleaseSDK.getInstance().onSdkStart((Activity) context);
        }
    }

    @Override
    public void onRestart(Context context) {
        if (context != null && context instanceof Activity) {
            YYReleaseSDK.getInstance().onRestart((Activity) context);
        }
    }

    @Override
    public void onResume(Context context) {
        if (context != null && context instanceof Activity) {
            YYReleaseSDK.getInstance().onSdkResume((Activity) context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (context != null && context instanceof Activity) {
            YYReleaseSDK.getInstance().onSdkPause((Activity) context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        if (context != null && context instanceof Activity) {
            YYReleaseSDK.getInstance().onSdkDestory((Activity) context);
        }
    }

    @Override
    public void onIntent(Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Relies on the activity field, so onCreate or logout must have recorded one first.
        YYReleaseSDK.getInstance().onNewIntent(intent, activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YYReleaseSDK.getInstance().onActivityResult(requestCode, resultCode, data, activity);
    }

    @Override
    public void onBackPressed() {
        Utils.debug(TAG, "onBackPressed");
        YYReleaseSDK.getInstance().onBackPressed(activity);
    }

    @Override
    public void attachBaseContext(Context context) {
        Utils.debug(TAG, "attachBaseContext");
        // The context is cast without a check, so it must be an Activity. This runs before
        // onCreate and is the only forward that uses the passed context.
        YYReleaseSDK.getInstance().attachBaseContext((Activity) context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Utils.debug(TAG, "onConfigurationChanged");
        YYReleaseSDK.getInstance().onConfigurationChanged(newConfig, activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false never consumes a key event, so default handling continues.
        return false;
    }

    @Override
    public void setCallBackListener(SDKCallBackListener listener) {
        cbListener = listener;
    }

    /**
     * One listener serves every SDK call, so outcomes are told apart by callback method, not by
     * which request caused them.
     */
    private ICallback callback = new ICallback() {
        @Override
        public void initSuccess() {
            Utils.debug(TAG, "initSuccess");
            // Unblocks doLogin and stops initSdk from requesting init again.
            sdk_init_ok = true;
        }

        @Override
        public void paySuccess(String orderId) {
            Utils.debug(TAG, "paySuccess");
            callPaySuccess();
        }

        @Override
        public void onError(int type, String message) {
            Utils.debug(TAG, "onError >>>>>>>  " + type + "   " + message);
            switch (type) {
                // Type 1 is handled as an init failure and retried once. The inherited isTryAgain
                // flag is set after the retry and never reset here, so a later failure is only
                // logged.
                case 1:
                    if (!isTryAgain) {
                        initSdk();
                        isTryAgain = true;
                    }
                    break;
                case 2:
                    Utils.debug(TAG, "**************** ");
                    // Type 2 shows the SDK's message to the user.
                    Utils.showMsg(context, message);
                    break;
                case 3:
                    // Type 3 reports a payment failure; any other type is only logged.
                    callPayFail(Contants.PAY_FAIL_CODE, message);
                    break;
            }
        }

        @Override
        public void logoutSuccess() {
            Utils.debug(TAG, "+++++++++++ logoutSuccess +++++++++++");
        }

        @Override
        public void loginSuccess(UserInfoModel userInfoModel) {
            Utils.debug(TAG, "loginSuccess");
            if (userInfoModel != null) {
                Utils.debug(TAG, "userInfoModel.sessionId=" + userInfoModel.sessionId);
                Utils.debug(TAG, "userInfoModel.pid=" + userInfoModel.pid);
                Utils.debug(TAG, "userInfoModel.appId" + userInfoModel.appId);
                Utils.debug(TAG, "userInfoModel.id" + userInfoModel.id);

                String sid = userInfoModel.sessionId;
                String userId = userInfoModel.id;
                // The session id and the SDK user id are handed to the base class. A null model is
                // ignored, so login never completes in that case.
                onGotUserInfoByToken(sid, userId);
            }
        }

        @Override
        public void setGameInfoSuccess(String loginTime) {
            Utils.debug(TAG, "setGameInfoSuccess-->loginTime=" + loginTime);
        }

        @Override
        public void exitSuccess() {
            Utils.debug(TAG, "exitSuccess");
            // Set only by logout, so an exit started any other way reports nothing.
            if (logoutListener != null) {
                logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
            }
        }

        @Override
        public void createRoleSuccess() {
            Utils.debug(TAG, "createRoleSuccess");
        }
    };

    /**
     * 生成签名
     *
     * @param appId
     * @param uid
     * @param cpOrderId
     * @param roleId
     * @param zoneId
     * @param amount
     * @param signKey   签名密钥
     * @return 签名
     */
    public static String sign(String appId, String uid, String cpOrderId, String roleId, String zoneId, String amount, String signKey) {
        // The HashMap order does not matter, because signByMD5 sorts the keys again.
        Map<String, Object> signParam = new HashMap<String, Object>();
        signParam.put("appId", appId);
        signParam.put("uid", uid);
        signParam.put("cpOrderId", cpOrderId);
        signParam.put("roleId", roleId);
        signParam.put("zoneId", zoneId);
        signParam.put("amount", amount);
        return signByMD5(signParam, signKey);
    }

    /**
     * 生成签名
     *
     * @param params     待签名参数
     * @param secretKey  签名密钥
     * @return 签名
     */
    public static String signByMD5(Map<String, Object> params, String secretKey) {
        // An empty map would make the length-minus-one substring below throw, so it fails early
        // with a clear message instead.
        if (params == null || params.isEmpty()) {
            throw new RuntimeException("params can't be empty");
        }
        // This matches natural String ordering, which is case-sensitive by char code. The keys
        // therefore sort as amount, appId, cpOrderId, roleId, uid, zoneId, since 'm' comes before
        // 'p'.
        Map<String, Object> result = new TreeMap<String, Object>(new Comparator<String>() {
            public int compare(String key1, String key2) {
                return key1.compareTo(key2);
            }
        });
        result.putAll(params);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String,Object> entry : result.entrySet()) {
            // Null values print as null, and every pair is followed by '&', which is trimmed
            // below.
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }

        // Logs the sorted parameter string before the key is appended.
        Utils.debug(TAG,"**********"+ sb.substring(0, sb.length() - 1));

        // The trailing '&' is dropped and the key is appended with no separator. For example,
        // amount=650&appId=A&…&zoneId=3 is followed directly by the key and then hashed.
        return md5(sb.substring(0, sb.length() - 1).concat(secretKey));
    }

    private static String md5(String s) {
        MessageDigest md5Digest = null;
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {

        }
        StringBuilder hex = new StringBuilder();

        md5Digest.reset();
        // getBytes uses the platform default charset, so non-ASCII values are hashed in that
        // encoding.
        md5Digest.update(s.getBytes());
        byte messageDigest[] = md5Digest.digest();

        for (int i = 0; i < messageDigest.length; i++) {
            // The mask maps the signed byte to 0..255. Byte -1 gives ff, and byte 10 gives a,
            // which is padded to 0a, so the result is always 32 lowercase hex characters.
            String hexByte = Integer.toHexString(0xFF & messageDigest[i]);
            if (hexByte.length() < 2) {
                hex.append('0');
            }
            hex.append(hexByte);
        }
        return hex.toString();
    }

}
