/*
 * Callback used by the network error dialog when the user asks to retry.
 */
package cn.welleno.sdk.gosdk.dialog;

/**
 * 网络错误对话框的重试回调
 */
public interface CallBackListener {

	public void tryAgain();
}
