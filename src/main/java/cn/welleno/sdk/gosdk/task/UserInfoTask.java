/*
 * Posts account requests and turns the reply's data into a UserInfoBean. The screens call
 * doRequest and can abort with doCanel, which reaches them as a null account.
 */
package cn.welleno.sdk.gosdk.task;

import android.content.Context;

import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交 GoGame 账号请求（登录、注册、一键注册），返回账号信息
 */
public class UserInfoTask {
	private static final String TAG = "GameSDK_Task";
	private HttpTask httpTask;

	public static UserInfoTask newInstance() {
		return new UserInfoTask();
	}

	public void doRequest(Context context, String url, String jsonData, final UserInfoListener listener) {
		// The URL goes to the debug log, while the request body, which holds the credentials, goes
		// only through the private log.
		Utils.showLog(Utils.DEBUG, TAG, "UserInfoTask||doRequest,url=" + url);
		Utils.showPriLog(Utils.DEBUG, TAG, "UserInfoTask||doRequest,jsonData=" + jsonData);
		// Starting a new request cancels the earlier one on this instance, so only one reply at a
		// time reaches a listener.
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
					// Only code 1 is success. The data object is then parsed into the account, and
					// any other code goes to onGotFail with msg.
					if (code == 1) {
						listener.onGotUserInfo(UserInfoBean.JsonToUserInfo(respJson.getJSONObject("data")));
					} else {
						listener.onGotFail(code, stateJson.getString("msg"));
					}
				} catch (JSONException e) {
					// Broken JSON, or a missing state or data, is reported as -1000.
					listener.onGotFail(-1000, "JSON解析异常");
				}
			}

			@Override
			public void onCancelled() {
				httpTask = null;
				// A cancel arrives as onGotUserInfo(null). Callers treat a null account as an
				// abort, not an error.
				listener.onGotUserInfo(null);
			}
		});
	}

	/**
	 * Returns false when no request is running.
	 */
	public boolean doCanel() {
		return httpTask != null ? httpTask.cancel(true) : false;
	}
}
