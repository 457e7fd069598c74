package cn.welleno.sdk.common.task;

import cn.welleno.sdk.gosdk.bean.GameCenterInfo;

/**
 * 角色数据上报的结果回调
 */
public interface SubmitDataListener {

	public void onSubmitFinish(GameCenterInfo info);

	public void onGotFail(int code, String msg);
}
