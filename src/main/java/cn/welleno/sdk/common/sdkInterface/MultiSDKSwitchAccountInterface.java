package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;

/**
 * 切换账号接口
 *
 */
public interface MultiSDKSwitchAccountInterface {

    public void switchAccount(Context context, UserInfo userInfo, ResultListener listener);
}
