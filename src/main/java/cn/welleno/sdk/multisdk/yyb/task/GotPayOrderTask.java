/*
 * Gets a GoGame order number for a YSDK purchase. doRequest builds the signed order fields from
 * ConfigInfo and PayInfo and adds the YSDK login's open_id, access token and platform. It posts
 * them while a cancellable progress dialog shows, then answers the PayInfoListener once. mProgress
 * and httpTask are the state shared by the dialog and the HTTP callbacks; newInstance gives each
 * request its own.
 */
package cn.welleno.sdk.multisdk.yyb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.bean.PayInfoBean;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用宝下单（IYSDK）：GoGame 订单号，请求带上 YSDK 登录的 openid、openkey 与登录平台
 */
public class GotPayOrderTask {
	private static final String TAG = "YYBGotPayOrderTask";
	private ProgressDialog mProgress;
	private HttpTask httpTask;

	public static GotPayOrderTask newInstance() {
		return new GotPayOrderTask();
	}

	public void doRequest(Context context, ConfigInfo info, PayInfo payInfo, UserLoginRet loginRet,
			final PayInfoListener listener) {
		// Any missing argument returns without calling the listener, so the caller hears nothing.
		// payInfo.getUserInfo() must also be non-null, or the next lines throw.
		if (context == null || info == null || payInfo == null || loginRet == null) {
			return;
		}
		PayInfoBean bean = new PayInfoBean(info.getGoAppid(), info.getChannelId(), String.valueOf(info.getUsesdk()));
		bean.setUserId(String.valueOf(payInfo.getUserInfo().getUserId()));
		bean.setOrder_sign(payInfo.getParamStr());
		bean.setAmount(String.valueOf(payInfo.getAmount()));
		bean.setRoleId(payInfo.getRoleId());
		bean.setRoleName(payInfo.getRoleName());
		// bean.MD5 runs before the YSDK fields are put on the JSON, so openid, openkey and
		// login_platform are added to the text that bean.toJsonStr() already produced.
		bean.MD5("GetOrder", info.getGoAppKey());
		String jsonData;
		try {
			jsonData = new JSONObject(bean.toJsonStr()).put("openid", loginRet.open_id)
					.put("openkey", loginRet.getAccessToken()).put("login_platform", loginRet.platform).toString();
		} catch (JSONException e) {
			listener.onGotFail(-1000, "JSON解析异常");
			return;
		}
		mProgress = ProgressUtil.show(context, 0, ResUtil.getStringId(context, "go_tip_pay_msg"),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// httpTask is null once a response or cancel has arrived, so cancelling
						// the dialog afterwards cancels nothing.
						if (httpTask != null) {
							httpTask.cancel(true);
						}
					}
				});
		String pathStr = "https://api.example/interface_v2.php?c=IOtherOrder&m=IYSDK";
		Utils.debug(TAG, "doRequest,url=" + pathStr + ",jsonData=" + jsonData);
		httpTask = new HttpTask(context);
		httpTask.doPost(pathStr, jsonData, new HttpListener() {
			@Override
			public void onResponse(String respStr) {
				ProgressUtil.dismiss(mProgress);
				httpTask = null;
				if (respStr == null) {
					// A null response is reported as a timeout with code 503.
					listener.onGotFail(503, "请求超时，请检查联网状态后重试！");
					return;
				}
				try {
					JSONObject respJson = new JSONObject(respStr);
					JSONObject stateJson = respJson.getJSONObject("state");
					int code = stateJson.getInt("code");
					// Only state.code 1 means success, and any other code is passed on with the
					// server's msg. A missing state, code, data or order_number falls to -1000.
					if (code == 1) {
						listener.onGotOrderNumber(respJson.getJSONObject("data").getString("order_number"));
					} else {
						listener.onGotFail(code, stateJson.getString("msg"));
					}
				} catch (JSONException e) {
					listener.onGotFail(-1000, "JSON解析异常");
				}
			}

			@Override
			public void onCancelled() {
				ProgressUtil.dismiss(mProgress);
				httpTask = null;
				// A cancel is reported as a null order number rather than as a failure, so a
				// caller that ignores empty orders ends quietly.
				listener.onGotOrderNumber(null);
			}
		});
	}
}
