/*
 * Sends the player's game profile and this device's details to the game server, then reports the
 * outcome through a SubmitDataListener. doRequest fills a UserInfoBean from the UserInfo, the
 * ConfigInfo and the device, signs it with the app key, posts it as JSON, and parses the reply in
 * the HttpListener. Each instance keeps at most one request in flight in httpTask: a new doRequest
 * cancels the old one, and doCanel cancels the current one. myzoneId is static, so it is shared by
 * every instance.
 */
package cn.welleno.sdk.common.task;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitDataTask {
	private static final String TAG = "GameSDK_Task";
	private HttpTask httpTask;
	private UserInfoBean userInfoBean;
	/**
	 * Holds the zone of the most recent doRequest that passed both checks, across all instances.
	 */
	public static int myzoneId;

	public static SubmitDataTask newInstance() {
		return new SubmitDataTask();
	}
	public void doRequest(Context context, UserInfo userInfo , ConfigInfo configInfo ,final SubmitDataListener listener){
		// Both early returns only log, so the listener gets no callback in these cases.
		if (!NetworkUtil.isNetworkConnected(context)) {
			Utils.showLog(Utils.ERROE, TAG, "submitData fail！network not connect!");
			return ;
		}
		if(userInfo == null){
			Utils.showLog(Utils.ERROE, TAG, "submitData fail！userInfo is null!");
			return ;
		}
		// The usesdk value, turned into a string, becomes the PLATFORM_ID; configInfo must not be
		// null.
		userInfoBean = new UserInfoBean(configInfo.getGoAppid(), configInfo.getChannelId(), String.valueOf(configInfo.getUsesdk()));
		userInfoBean.setUserId(userInfo.getUserId());
		// A null nickname becomes "Default" here, before setNickName's own fallback to "" can
		// apply.
		userInfoBean.setNickName(userInfo.getNickName() == null ? "Default" : userInfo.getNickName());
		userInfoBean.setGame_grade(String.valueOf(userInfo.getGame_grade()));
		userInfoBean.setZoneId(String.valueOf(userInfo.getZoneId()));
		userInfoBean.setZoneName(userInfo.getZoneName());
		myzoneId = userInfo.getZoneId();

		userInfoBean.setPartyName(userInfo.getPartyName());
		userInfoBean.setBalance(String.valueOf(userInfo.getBalance()));
		userInfoBean.setVipLevel(String.valueOf(userInfo.getVipLevel()));
		
		//加入设备信息
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();//IMEI
        String imsi = tm.getSubscriberId();//IMSI
        String iccid = tm.getSimSerialNumber();//iccid
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
		String macAddr = info.getMacAddress();// mac地址
        String brand = Build.BRAND;//品牌
        String model = Build.MODEL;//型号
        // This cast requires the context to be an Activity; any other Context throws
        // ClassCastException.
        WindowManager windowManager=((Activity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // A 1080 by 1920 display gives "1080:1920".
        String screen = screenWidth + ":" + screenHeight;
        String os = Build.VERSION.RELEASE;//操作系统
        
		userInfoBean.setImei(imei);
		userInfoBean.setImsi(imsi);
		userInfoBean.setIccid(iccid);
		userInfoBean.setMacAddr(macAddr);
		userInfoBean.setBrand(brand);
		userInfoBean.setModel(model);
		userInfoBean.setScreen(screen);
		userInfoBean.setOs(os);

		// Signing must come after the fields read by toString("SUBMITDATA") are set: user id,
		// nickname, grade, zone id and zone name. The device fields are not part of the signed
		// string.
		userInfoBean.MD5("SUBMITDATA",configInfo.getGoAppKey());

		String url = "https://sdk.example/interface_v2.php?c=IGoGame&m=ISaveGameInfo";
		String jsonData = userInfoBean.toJsonStr();
		
		Utils.showLog(Utils.DEBUG, TAG, "GoSDKTask||doRequest,url="+url);
		Utils.showPriLog(Utils.DEBUG, TAG, "GoSDKTask||doRequest,jsonData="+jsonData);
		
		// Cancelling the previous request keeps one request per instance.
		if (httpTask != null)
			httpTask.cancel(true); 

		httpTask = new HttpTask(context);
		httpTask.doPost(url, jsonData , new HttpListener(){
			@Override
			public void onResponse(String response) {
					if(response != null){
						try {
							JSONObject json = new JSONObject(response);
							JSONObject state = json.getJSONObject("state");
							int code = state.getInt("code");
							String msg = state.getString("msg");
							// Code 1 means success, and the "data" object becomes a
							// GameCenterInfo. Any other code is passed on with the server's
							// message.
							if (code == 1) {
								JSONObject data = json.getJSONObject("data");
								GameCenterInfo info = GameCenterInfo.jsonToInfo(data);
								listener.onSubmitFinish(info);
							} else {
								listener.onGotFail(code, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// -1000 covers a body that is not JSON or that lacks "state", "code",
							// "msg" or, on success, "data".
							listener.onGotFail(-1000, "JSON解析异常");
						}
						// Clearing the field makes doCanel return false once a reply has been
						// handled.
						httpTask = null;
					}else{
						listener.onGotFail(-1001, "response is null!网络请求异常");
					}
			}

			@Override
			public void onCancelled() {
				httpTask = null;
			}
		});
		
	}
	/**
	 * Returns false when there is no pending task; otherwise returns whatever cancel(true)
	 * reports.
	 */
	public boolean doCanel(){
		return (httpTask != null ? httpTask.cancel(true):false) ;
	}

}
