/*
 * Stand-in for JJ's platform SDK (combplatlib JJCombPlatSDK), written from its caller. The pay page
 * (openPayMethodActivity) picks the first pay method for the goods it is given, or closes without
 * one when there are none; placeOrder checks the order against the app order number and answers the
 * callback of that page: 101 (not paid) unless a test called setPaid(true).
 */
package cn.jj.combplatlib;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JJCombPlatSDK {
	private static final String TAG = "JJCombPlatSDK";
	private static boolean inited;
	private static boolean paid;
	private static IPaymentCallback payCallback;

	/** Tests only: whether the following orders are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void initSDK(Activity activity) {
		inited = true;
	}

	public static void openPayMethodActivity(Activity activity, String goodsInfo, IPaymentCallback callback) {
		payCallback = callback;
		String detail = "";
		try {
			if (inited && goodsInfo != null) {
				JSONObject goods = new JSONObject(goodsInfo);
				int cents = (int) Math.round(Double.parseDouble(goods.getString("ShownMoney")));
				detail = new JSONObject().put("PayMethodID", 1).put("QuotationType", 1)
						.put("GoodsID", goods.optInt("GoodsID")).put("GoodsAmount", goods.optInt("GoodsAmount", 1))
						.put("MoneyType", 1).put("MoneyAmount", cents).put("AppSchemeID", 1).put("ECASchemeID", 0)
						.toString();
			}
		} catch (JSONException e) {
			Log.e(TAG, "bad goods info " + goodsInfo);
		} catch (NumberFormatException e) {
			Log.e(TAG, "bad money in " + goodsInfo);
		}
		callback.onCatchGoodsInfo(detail);
	}

	public static void placeOrder(Activity activity, String orderParam, String appOrder) {
		if (payCallback == null) {
			Log.e(TAG, "placeOrder without a pay page");
			return;
		}
		boolean valid;
		try {
			JSONObject order = new JSONObject(orderParam);
			valid = order.getString("AppOrder").equals(appOrder) && order.optString("AppOrderSign").length() == 32;
		} catch (JSONException e) {
			valid = false;
		}
		if (!valid) {
			payCallback.onPayFinish(101, "订单参数错误", orderParam);
		} else if (paid) {
			payCallback.onPayFinish(100, "支付成功", orderParam);
		} else {
			payCallback.onPayFinish(101, "支付失败", orderParam);
		}
	}
}
