package cn.welleno.sdk.common.sdkInterface;

import cn.welleno.api.SDKCallBackListener;

/**
 * 渠道主动通知游戏的回调接口
 *
 */
public interface MultiSDKCallBackInterface {

    public void setCallBackListener(SDKCallBackListener listener);
}
