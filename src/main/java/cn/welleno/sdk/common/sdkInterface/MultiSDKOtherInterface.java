/*
 * Declares hooks matching the Activity callbacks of the same names: configuration change, key
 * press, back press and base-context attachment.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * 一些其他的接口
 *
 */
public interface MultiSDKOtherInterface {

    public void onConfigurationChanged(Configuration newConfig);
   

    public boolean onKeyDown(int keyCode, KeyEvent event);


    public void onBackPressed();

    public void attachBaseContext(Context newBase);
}
