/*
 * Posts phone-number requests and passes the server's state.code and state.msg to the caller. One
 * instance holds at most one request in flight.
 */
package cn.welleno.sdk.gosdk.task;

import android.content.Context;

import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号相关请求（managerTel：验证码、绑定手机），回调服务器的 state.code 与 state.msg
 */
public class GoSDKTask {
	private static final String TAG = "GameSDK_Task";
	private HttpTask httpTask;

	public static GoSDKTask newInstance() {
		return new GoSDKTask();
	}

	public void doRequest(Context context, String url, String jsonData, final SDKCallBackListener listener) {
		Utils.debug(TAG, "GoSDKTask||doRequest,url=" + url);
		// Starting a new request cancels any earlier one still running on this instance, so only
		// the latest reply is handled.
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(url, jsonData, new HttpListener() {
			@Override
			public void onResponse(String respStr) {
				// The field is cleared first, so the next doRequest does not try to cancel a task
				// that has already finished.
				httpTask = null;
				if (respStr == null) {
					// A null body is reported as 503 with a timeout message.
					listener.onCallBack(503, "请求超时，请检查联网状态后重试！");
					return;
				}
				try {
					JSONObject stateJson = new JSONObject(respStr).getJSONObject("state");
					listener.onCallBack(stateJson.getInt("code"), stateJson.getString("msg"));
				} catch (JSONException e) {
					// A reply that is not JSON, or that lacks state, code or msg, becomes -1000.
					listener.onCallBack(-1000, "JSON解析异常");
				}
			}

			@Override
			public void onCancelled() {
				// On cancel the listener is not called at all.
				httpTask = null;
			}
		});
	}
}
