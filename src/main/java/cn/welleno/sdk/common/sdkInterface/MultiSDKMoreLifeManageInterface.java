package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

/**
 * Activity 扩展生命周期接口
 *
 */
public interface MultiSDKMoreLifeManageInterface {

    public void onCreate(Context context);

    public void onStart(Context context);

    public void onStop(Context context);

    public void onRestart(Context context);
}
