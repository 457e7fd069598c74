/*
 * Callback that delivers the six fields of a UC order, or a failure code and message.
 */
package cn.welleno.sdk.gosdk.task;

/**
 * UC 下单（IUC）的结果回调；请求被取消时六个值都为 null
 */
public interface PayInfoListenerUC {

	public void onGotOrderNumber(String callbackInfo, String amount, String notifyUrl, String cpOrderId,
			String accountId, String sign);

	public void onGotFail(int code, String msg);
}
