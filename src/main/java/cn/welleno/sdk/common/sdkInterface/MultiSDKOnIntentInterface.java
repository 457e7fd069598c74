package cn.welleno.sdk.common.sdkInterface;

import android.content.Intent;

/**
 * Intent 相关接口
 *
 */
public interface MultiSDKOnIntentInterface {

    public void onIntent(Intent intent);

    public void onNewIntent(Intent intent);

    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
