/*
 * Posts a create-order request and reports either the order number or a failure. Holds at most one
 * request in flight, and it can be cancelled with doCanel.
 */
package cn.welleno.sdk.gosdk.task;

import android.content.Context;

import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向 GoGame 服务器创建订单（ICreateOrderNumber），返回订单号与支付信息
 */
public class PayInfoTask {
	private static final String TAG = "GameSDK_Task";
	private HttpTask httpTask;

	public static PayInfoTask newInstance() {
		return new PayInfoTask();
	}

	/**
	 * 成功时回调订单号与 Base64 编码的 order_info；请求被取消时两者都为 null
	 */
	public void doRequestNew(Context context, String url, String jsonData, final PayInfoListenerNew listener) {
		Utils.debug(TAG, "PayInfoTask||doRequestNew,url=" + url);
		Utils.showPriLog(Utils.DEBUG, TAG, "PayInfoTask||doRequestNew,jsonData=" + jsonData);
		// Starting a new request cancels any earlier one still in flight on this instance, so only
		// the latest reply reaches a listener.
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(url, jsonData, new HttpListener() {
			@Override
			public void onResponse(String respStr) {
				httpTask = null;
				if (respStr == null) {
					listener.onGotFail(503, "请求超时，请检查联网状态后重试！");
					return;
				}
				try {
					JSONObject respJson = new JSONObject(respStr);
					JSONObject stateJson = respJson.getJSONObject("state");
					int code = stateJson.getInt("code");
					// Only state.code 1 counts as success. Any other code goes to onGotFail with
					// the server's msg.
					if (code == 1) {
						JSONObject dataJson = respJson.getJSONObject("data");
						// order_number is required, and its absence falls into the JSON error
						// path. order_info is optional and comes through as null when missing.
						listener.onGotOrderNumber(dataJson.getString("order_number"), dataJson.optString("order_info", null));
					} else {
						listener.onGotFail(code, stateJson.getString("msg"));
					}
				} catch (JSONException e) {
					// Malformed JSON, or a missing state, code, msg, data or order_number, is
					// reported as -1000.
					listener.onGotFail(-1000, "JSON解析异常");
				}
			}

			@Override
			public void onCancelled() {
				httpTask = null;
				// A cancel is reported as success with two nulls, so the caller must check for
				// null before using the order number.
				listener.onGotOrderNumber(null, null);
			}
		});
	}

	/**
	 * Returns false when nothing is in flight. Otherwise it returns what HttpTask.cancel returns.
	 */
	public boolean doCanel() {
		return httpTask != null ? httpTask.cancel(true) : false;
	}
}
