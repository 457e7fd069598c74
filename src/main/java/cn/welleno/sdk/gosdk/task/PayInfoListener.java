/*
 * Callback that delivers a GoGame order number or a failure code.
 */
package cn.welleno.sdk.gosdk.task;

/**
 * 获取 GoGame 订单号的结果回调
 */
public interface PayInfoListener {

	/**
	 * @param order_number 订单号；请求被取消时为 null
	 */
	public void onGotOrderNumber(String order_number);

	public void onGotFail(int code, String msg);
}
