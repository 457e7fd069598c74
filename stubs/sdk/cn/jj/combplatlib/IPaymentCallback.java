/*
 * Stand-in for JJ's platform SDK (combplatlib): the pay callback. onCatchGoodsInfo gets the pay
 * method the player chose for the goods ("" when the page was closed without one); onPayFinish gets
 * the result of placeOrder (100 paid, 101 not paid).
 */
package cn.jj.combplatlib;

public interface IPaymentCallback {
	void onCatchGoodsInfo(String goodsDetail);

	void onPayFinish(int resultCode, String resultInfo, String orderParam);
}
