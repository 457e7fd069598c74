package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

/**
 * Activity 生命周期接口
 *
 */
public interface MultiSDKLifeMangeInterface {

    public void onResume(Context context);

    public void onPause(Context context);

    public void onDestroy(Context context);
}
