/*
 * Tells the GoGame server that a YSDK order has been paid and reports the server's answer to a
 * PayInfoListenerNew. doRequest posts only the order number as JSON, with no dialog. It keeps no
 * handle to the HTTP task, so the request cannot be cancelled from here.
 */
package cn.welleno.sdk.multisdk.yyb.task;

import android.content.Context;

import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.task.PayInfoListenerNew;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用宝充值完成（IYSDKPayFinish）：通知 GoGame 服务器该订单已在 YSDK 付款，由服务器查询余额并发货
 */
public class YSDKPayFinishTask {
	private static final String TAG = "YSDKPayFinishTask";

	public static YSDKPayFinishTask newInstance() {
		return new YSDKPayFinishTask();
	}

	public void doRequest(Context context, String orderNumber, final PayInfoListenerNew listener) {
		// A null context or an empty order number returns without calling the listener.
		if (context == null || Utils.isEmpty(orderNumber)) {
			return;
		}
		String pathStr = "https://api.example/interface_v2.php?c=IOtherOrder&m=IYSDKPayFinish";
		String jsonData;
		try {
			jsonData = new JSONObject().put("order_number", orderNumber).toString();
		} catch (JSONException e) {
			return;
		}
		Utils.debug(TAG, "doRequest,url=" + pathStr + ",jsonData=" + jsonData);
		new HttpTask(context).doPost(pathStr, jsonData, new HttpListener() {
			@Override
			public void onResponse(String respStr) {
				if (respStr == null) {
					listener.onGotFail(503, "请求超时，请检查联网状态后重试！");
					return;
				}
				try {
					JSONObject respJson = new JSONObject(respStr);
					JSONObject stateJson = respJson.getJSONObject("state");
					int code = stateJson.getInt("code");
					if (code == 1) {
						JSONObject data = respJson.getJSONObject("data");
						// order_msg is optional, and optString gives an empty string when the
						// server leaves it out. A missing order_number is a -1000 failure.
						listener.onGotOrderNumber(data.getString("order_number"), data.optString("order_msg"));
					} else {
						listener.onGotFail(code, stateJson.getString("msg"));
					}
				} catch (JSONException e) {
					listener.onGotFail(-1000, "JSON解析异常");
				}
			}

			// A cancelled request calls nothing on the listener.
			@Override
			public void onCancelled() {
			}
		});
	}
}
