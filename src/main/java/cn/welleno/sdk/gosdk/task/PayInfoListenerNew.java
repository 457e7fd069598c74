/*
 * Callback that delivers an order number with its order info, or a failure.
 */
package cn.welleno.sdk.gosdk.task;

/**
 * 创建订单的结果回调
 */
public interface PayInfoListenerNew {

	public void onGotOrderNumber(String order_number, String orderMsg);

	public void onGotFail(int code, String msg);
}
