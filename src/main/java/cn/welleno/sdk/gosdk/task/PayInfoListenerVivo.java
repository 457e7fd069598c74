/*
 * Callback that delivers the vivo order fields and signature, or a failure code and message.
 */
package cn.welleno.sdk.gosdk.task;

/**
 * vivo 下单（IVIVO）的结果回调；请求被取消时五个值都为 null
 */
public interface PayInfoListenerVivo {

	public void onGotOrderInfo(String order_number, String accessKey, String orderAmount, String transNo,
			String signature);

	public void onGotFail(int code, String msg);
}
