package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

import cn.welleno.api.role.RoleInfo;

/**
 * 角色信息提交接口
 *
 */
public interface MultiSDKRoleInfoInterface {

    public void submitRoleInfo(Context context, RoleInfo roleInfo, int submitType);
}
