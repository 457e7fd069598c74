/*
 * Asks the server for a payment order and hands the result to a channel-specific listener, in a
 * generic, a UC and a Vivo variant. Each variant shows a cancellable progress dialog, then builds
 * and signs a PayInfoBean with initPayInfoBean. It posts the bean's JSON through HttpTask, with
 * extra fields for UC and Vivo, and parses state.code from the reply. The mProgress, httpTask and
 * payInfoBean fields are shared by all three variants, so one instance tracks only its latest
 * request. Cancelling, from the dialog or doCanel, reaches the listener as null order data rather
 * than as a failure.
 */
package cn.welleno.sdk.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.bean.PayInfoBean;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListenerUC;
import cn.welleno.sdk.gosdk.task.PayInfoListenerVivo;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付订单号
 */
public class GotPayOrderTask {
	private static final String TAG = "GotPayOrderTask";
	/**
	 * Holds the dialog of the latest request. A new request overwrites it, and the response or
	 * cancel handlers dismiss whatever it holds at that moment.
	 */
	private ProgressDialog mProgress;
	private HttpTask httpTask;
	private PayInfoBean payInfoBean;

	public static GotPayOrderTask newInstance() {
		return new GotPayOrderTask();
	}
	/**
	 * 初始化信息
	 * @param info 游戏配置信息
	 * @param payInfo  游戏支付信息（包含金额等）
	 */
	public void initPayInfoBean(ConfigInfo info, PayInfo payInfo) {
		payInfoBean = new PayInfoBean(info.getGoAppid(),
				info.getChannelId(), String.valueOf(info.getUsesdk()));
		payInfoBean.setUserId(String.valueOf(payInfo.getUserInfo().getUserId()));
		payInfoBean.setOrder_sign(payInfo.getParamStr());
		payInfoBean.setAmount(String.valueOf(payInfo.getAmount()));
		payInfoBean.setRoleId(payInfo.getRoleId());
		payInfoBean.setRoleName(payInfo.getRoleName());
		payInfoBean.MD5("GetOrder", info.getGoAppKey());
	}

	public void doRequest(Context context,final ConfigInfo info,final PayInfo payInfo,
			final PayInfoListener listener) {
		// Null inputs return silently: no dialog, no request and no listener call.
		if(context==null||info==null||payInfo==null){
			return;
		}
		// Cancelling the dialog calls doCanel, which cancels the HttpTask. The task's onCancelled
		// then dismisses the dialog and reports null.
		mProgress = ProgressUtil.show(context, 0, ResUtil.getStringId(context, "go_tip_pay_msg"),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						doCanel();
					}
				});
		// The bean must be built here, before toJsonStr reads it.
		initPayInfoBean(info, payInfo);
		String pathStr = "https://api.example/interface_v2.php?c=IGoOrder&m=IGetOrderNumber";
		String jsonData = payInfoBean.toJsonStr();
		Utils.debug(TAG, "PayInfoTask||doRequest,url=" + pathStr);
		Utils.debug(TAG, "PayInfoTask||doRequest,jsonData=" + jsonData);
		// An earlier request from this instance is cancelled so that a single order request stays
		// in flight.
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(pathStr, jsonData, new HttpListener() {
			@Override
			public void onResponse(String respStr) {
				ProgressUtil.dismiss(mProgress);
				// For example, {"state":{"code":1},"data":{"order_number":"A1"}} calls
				// onGotOrderNumber("A1"). A code of 0 with a msg passes both to onGotFail. The
				// body "500" fails JSON parsing and gives -1000, and a null body, after failed
				// retries or a connection error, gives 503.
				if (respStr != null) {
					try {
						JSONObject respJson = new JSONObject(respStr);
						JSONObject stateJson = respJson.getJSONObject("state");
						int code = stateJson.getInt("code");
						if (code == 1) {
							JSONObject dataJson = respJson.getJSONObject("data");
							String orderNumber = dataJson.getString("order_number");
							listener.onGotOrderNumber(orderNumber);
						} else {
							String msg = stateJson.getString("msg");
							listener.onGotFail(code,msg);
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
				// Cancellation is signalled as a null order number, so listeners must check for
				// null before using it.
				listener.onGotOrderNumber(null);
				httpTask = null;
			}
		});
	}

	/**
	 * UC
	 * @param context
	 * @param payInfo
	 * @param payListener
	 */
	public void doRequestUC(Context context,final ConfigInfo info,final PayInfo payInfo,
			final String callbackInfo,final String amount,final String notifyUrl,final String accountId,final PayInfoListenerUC payListener) {
		if(context==null||info==null||payInfo==null){
			return;
		}
		mProgress = ProgressUtil.show(context, 0, ResUtil.getStringId(context, "go_tip_pay_msg"),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						doCanel();
					}
				});
		initPayInfoBean(info, payInfo);
		String pathStr = "https://api.example/interface_v2.php?c=IOtherOrder&m=IUC";
		String jsonData = payInfoBean.toJsonStr();
		
		JSONObject dataJson = null;
		// The UC fields are added on top of the bean's JSON; put replaces any key of the same name
		// that the bean already wrote.
		try {
			dataJson = new JSONObject(jsonData);
			dataJson.put("callbackInfo", callbackInfo);
			dataJson.put("amount", amount);
			dataJson.put("notifyUrl", notifyUrl);
			dataJson.put("accountId", accountId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} 
		
		Utils.debug(TAG, "PayInfoTask||doRequest,url=" + pathStr);
		Utils.debug(TAG, "PayInfoTask||doRequest,dataJson=" + dataJson.toString());
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(pathStr, dataJson.toString(), new HttpListener() {
			@Override
			public void onResponse(String respStr) {
				ProgressUtil.dismiss(mProgress);
				if (respStr != null) {
					try {
						JSONObject respJson = new JSONObject(respStr);
						JSONObject stateJson = respJson.getJSONObject("state");
						int code = stateJson.getInt("code");
						if (code == 1) {
							JSONObject dataJson = respJson.getJSONObject("data");
							
							// All six fields are required; if any one is missing, a JSONException
							// is thrown and the call ends in onGotFail(-1000).
							String callbackInfo = dataJson.getString("callbackInfo");
							String amount = dataJson.getString("amount");
							String notifyUrl = dataJson.getString("notifyUrl");
							String cpOrderId = dataJson.getString("cpOrderId");
							String accountId = dataJson.getString("accountId");
							String sign = dataJson.getString("sign");
							
							payListener.onGotOrderNumber(callbackInfo,amount,notifyUrl,cpOrderId,accountId,sign);
							
						} else {
							String msg = stateJson.getString("msg");
							payListener.onGotFail(code,msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						payListener.onGotFail(-1000, "JSON解析异常");
					}
				} else {
					String msg = "请求超时，请检查联网状态后重试！";
					payListener.onGotFail(503, msg);
				}
				httpTask = null;
			}

			@Override
			public void onCancelled() {
				ProgressUtil.dismiss(mProgress);
				// Cancellation arrives as six nulls in place of the order fields.
				payListener.onGotOrderNumber(null,null,null,null,null,null);
				httpTask = null;
			}
		});
	}
	
	/**
	 * VIVO
	 * @param context
	 * @param payInfo
	 * @param payListener
	 */
	public void doRequestVivo(Context context,final ConfigInfo info,final PayInfo payInfo,
			final String orderAmount,final String orderTitle,final String orderDesc,
			final PayInfoListenerVivo payListener) {
		if(context==null||info==null||payInfo==null){
			return;
		}
		mProgress = ProgressUtil.show(context, 0, ResUtil.getStringId(context, "go_tip_pay_msg"),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						doCanel();
					}
				});
		initPayInfoBean(info, payInfo);
		String pathStr = "https://api.example/interface_v2.php?c=IOtherOrder&m=IVIVO";
		String jsonData = payInfoBean.toJsonStr();
		
		JSONObject dataJson = null;
		try {
			// Vivo adds the amount, title and description to the bean's JSON, again replacing any
			// keys with the same names.
			dataJson = new JSONObject(jsonData);
			dataJson.put("orderAmount", orderAmount);
			dataJson.put("orderTitle", orderTitle);
			dataJson.put("orderDesc", orderDesc);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} 
		
		Utils.debug(TAG, "PayInfoTask||doRequest,url=" + pathStr);
		Utils.debug(TAG, "PayInfoTask||doRequest,dataJson=" + dataJson.toString());
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(pathStr, dataJson.toString(), new HttpListener() {
			@Override
			public void onResponse(String respStr) {
				ProgressUtil.dismiss(mProgress);
				if (respStr != null) {
					try {
						JSONObject respJson = new JSONObject(respStr);
						JSONObject stateJson = respJson.getJSONObject("state");
						int code = stateJson.getInt("code");
						if (code == 1) {
							JSONObject dataJson = respJson.getJSONObject("data");
							if(dataJson!=null){
								// The reply carries both order_number and orderNumber; the latter
								// is passed on as the transaction number.
								String order_number = dataJson.getString("order_number");
								String accessKey = dataJson.getString("accessKey");
								String orderAmount = dataJson.getString("orderAmount");
								String transNo = dataJson.getString("orderNumber");
								String signature = dataJson.getString("signature");
								
								payListener.onGotOrderInfo(order_number,accessKey,orderAmount,transNo,signature);
							}else{
								payListener.onGotFail(code, "Data is Null!");
							}
							
						} else {
							String msg = stateJson.getString("msg");
							payListener.onGotFail(code,msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						payListener.onGotFail(-1000, "JSON解析异常");
					}
				} else {
					String msg = "请求超时，请检查联网状态后重试！";
					payListener.onGotFail(503, msg);
				}
				httpTask = null;
			}

			@Override
			public void onCancelled() {
				ProgressUtil.dismiss(mProgress);
				// Cancellation arrives as five nulls in place of the order fields.
				payListener.onGotOrderInfo(null,null,null,null,null);
				httpTask = null;
			}
		});
	}
	
	/**
	 * Returns false when no request is pending. The dialog is dismissed later by the task's
	 * onCancelled handler, not here.
	 */
	public boolean doCanel() {
		return httpTask != null ? httpTask.cancel(true) : false;
	}
}
