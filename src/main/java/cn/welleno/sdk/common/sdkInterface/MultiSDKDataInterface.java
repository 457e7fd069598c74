package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

import cn.welleno.api.UserInfo;

/**
 * 角色数据提交接口
 *
 */
public interface MultiSDKDataInterface {

    public void submitRoleData(Context context, UserInfo userInfo);
}
