/*
 * Keeps CcmgApplication's startup by calling super.onCreate first, then writes a debug log showing
 * the subclass is in use.
 */
package cn.welleno.sdk.multisdk.ccmg;

import cn.welleno.sdk.gosdk.util.Utils;

import com.ccmg.wrapper.imp.CcmgApplication;

/**
 * 1.游戏需要继承该类，然后重写onCreate方法 2.需要在游戏中配置该Application的申明
 *
 */
public class GoGameApplication extends CcmgApplication {
    public static final String TAG = "GoGameSDK";

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.showLog(Utils.DEBUG, TAG, "has extend CcmgApplication");
    }

}
