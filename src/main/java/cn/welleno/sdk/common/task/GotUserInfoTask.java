/*
 * Fetches the channel user's account from the server. doRequest builds an SdkUserInfo from config
 * ids, an optional session id and uin, the device code and the screen, and signs it. It posts the
 * JSON through HttpTask and parses a successful reply into a new SdkUserInfo. The shorter overload
 * passes null for the channel and ad id. Only the latest request per instance is kept, because a
 * newer call cancels the older one.
 */
package cn.welleno.sdk.common.task;

import android.app.ProgressDialog;
import android.content.Context;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取渠道用户信息
 */
public class GotUserInfoTask {
	private static final String TAG = "GameSDK_Task";
	private HttpTask httpTask;
	private SdkUserInfo mUserInfo;
	private ProgressDialog mProgress;
	private Context context;

	public static GotUserInfoTask newInstance() {
		return new GotUserInfoTask();
	}

	public void doRequest(Context context, ConfigInfo info, String sessionId,
			String uin, final UserInfoListener listener) {
		doRequest(context, info, sessionId, uin, null, null, listener);
	}

	public void doRequest(Context context, ConfigInfo info, String sessionId,
			String uin, String channel, String adId,
			final UserInfoListener listener) {
		this.context = context;
		mUserInfo = new SdkUserInfo(info.getGoAppid(), info.getChannelId(),
				String.valueOf(info.getUsesdk()));
		// Session id and uin are set only when non-null, while channel and adId below are set even
		// when null.
		if (sessionId != null) {
			mUserInfo.setSessionId(sessionId);
		}
		if (uin != null) {
			mUserInfo.setUin(uin);
		}
		mUserInfo.setPhoneMd5Code(Utils.getPhoneCode());
		mUserInfo.setScreen(Utils.getPhoneScreen(context));
		mUserInfo.MD5("LogoutOther", info.getGoAppKey());
		mUserInfo.setChannel(channel);
		mUserInfo.setAdId(adId);
		String pathStr = "https://api.example/interface_v2.php?c=IOtherGame&m=IGameActivation";
		String jsonData = mUserInfo.toJsonStr();
		Utils.showLog(Utils.DEBUG, TAG, "GotUserInfoTask||doRequest,url="
				+ pathStr);
		Utils.showPriLog(Utils.DEBUG, TAG, "GotUserInfoTask||doRequest,jsonData="
				+ jsonData);
		// Cancelling the previous task makes its onCancelled report a null user through that
		// earlier call's own listener.
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(pathStr, jsonData, new HttpListener() {
			@Override
			public void onResponse(String respStr) {
				ProgressUtil.dismiss(mProgress);
				// A state.code of 1 yields the parsed user, and any other code passes code and msg
				// to onGotFail. Malformed JSON, including a "500" body, gives -1000, and a null
				// body gives 503.
				if (respStr != null) {
					try {
						JSONObject respJson = new JSONObject(respStr);
						JSONObject stateJson = respJson.getJSONObject("state");
						int code = stateJson.getInt("code");
						if (code == 1) {
							JSONObject dataJson = respJson
									.getJSONObject("data");
							SdkUserInfo userInfo = SdkUserInfo
									.JsonToUserInfo(dataJson);
							listener.onGotUserInfo(userInfo);
						} else {
							String msg = stateJson.getString("msg");
							listener.onGotFail(code, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onGotFail(-1000, "JSON解析异常");
					}
				} else {
					String msg = "请求超时，请检查联网状态后重试！";
					listener.onGotFail(503, msg);
				}
				httpTask = null;
			}

			@Override
			public void onCancelled() {
				ProgressUtil.dismiss(mProgress);
				// Cancellation is reported as a null user, not as a failure.
				listener.onGotUserInfo(null);
				httpTask = null;
			}
		});
	}

	/**
	 * Returns false when nothing is pending or the cancel does not take effect.
	 */
	public boolean doCancel() {
		return httpTask != null ? httpTask.cancel(true) : false;
	}

	public void showDialog(String message) {
	}
}
