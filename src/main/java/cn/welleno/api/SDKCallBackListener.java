package cn.welleno.api;

/**
 * SDK主动通知游戏的回调（切换账号、退出账号等）
 */
public interface SDKCallBackListener {

	public void onCallBack(int code, String msg);
}
