/*
 * Reports the current game role to the server. doRequest checks the network and inputs, then fills
 * a RoleInfoBean from role, login-user and config data plus device details. It signs the bean and
 * posts its JSON through HttpTask. The reply's state.code decides between onSubmitFinish, with
 * parsed GameCenterInfo, and onGotFail. The httpTask field holds the request in flight so that a
 * new report or doCanel can cancel it.
 */
package cn.welleno.sdk.common.roleInfo;

import android.content.Context;

import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.common.task.SubmitDataListener;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报游戏玩家信息
 */
public class SubmitRoleInfoTask {
	private static final String TAG = "GameSDK_Task";
	private HttpTask httpTask;
	private RoleInfoBean roleInfoBean;

	/**
	 * 创建新实例
	 * @return
	 */
	public static SubmitRoleInfoTask newInstance() {
		return new SubmitRoleInfoTask();
	}
	

	/**
	 * 
	 * @param context
	 * @param roleInfo 游戏角色信息
	 * @param userInfo 登录用户信息
	 * @param info 游戏配置信息
	 * @param listener 玩家信息上报数据数据上传回调
	 */
	public void doRequest(Context context,RoleInfo roleInfo,SdkUserInfo userInfo,ConfigInfo info,final SubmitDataListener listener) {
		// Both early returns exit without calling the listener, so callers get no failure callback
		// for a lost network or a null role or user. info is not checked and must be non-null.
		if(!NetworkUtil.isNetworkConnected(context)){
			Utils.showLog(Utils.ERROE, TAG, "submitData fail！network not connect!");
			return;
		}
		if(roleInfo==null || userInfo==null){
			Utils.showLog(Utils.ERROE, TAG, "submitData fail！roleInfo or userInfo is null!");
			return;
		}
		roleInfoBean = new RoleInfoBean(info.getGoAppid(),info.getChannelId(), String.valueOf(info.getUsesdk()));
		roleInfoBean.setUserId(userInfo.getGoUserId());
		roleInfoBean.setRoleId(roleInfo.getRoleId());
		roleInfoBean.setRolelevel(roleInfo.getRolelevel());
		roleInfoBean.setRoleName(roleInfo.getRoleName());
		// Nickname reuses the role name, and game_grade is the role level as a string; for
		// example, level 35 gives "35".
		roleInfoBean.setNickName(roleInfo.getRoleName());
		roleInfoBean.setGame_grade(String.valueOf(roleInfo.getRolelevel()));
		roleInfoBean.setZoneId(String.valueOf(roleInfo.getZoneId()));
		roleInfoBean.setZoneName(roleInfo.getZoneName());
		roleInfoBean.setPartyName(roleInfo.getPartyname());
		roleInfoBean.setBalance(String.valueOf(roleInfo.getBalance()));
		roleInfoBean.setVipLevel(String.valueOf(roleInfo.getVip()));
		roleInfoBean.setLoginTime(userInfo.getLoginTime());
		roleInfoBean.initPhoneInfo();
		roleInfoBean.setScreen(Utils.getPhoneScreen(context));
		roleInfoBean.setPhone_md5_code(Utils.getPhoneCode());
		// Signing comes after every field, the phone info, the screen and the phone code are set,
		// so it sees their final values.
		roleInfoBean.MD5("SUBMITDATA", info.getGoAppKey());
		String pathStr = "https://api.example/interface_v2.php?c=IGoGame&m=ISaveGameInfo";
		String jsonData = roleInfoBean.toJsonStr();
		Utils.showLog(Utils.DEBUG, TAG, "GoSDKTask||doRequest,url="+pathStr);
		Utils.showPriLog(Utils.DEBUG, TAG, "GoSDKTask||doRequest,jsonData="+jsonData);
		// Only one report per instance is kept in flight: the older task is cancelled before the
		// new one starts.
		if(httpTask!=null){
			httpTask.cancel(true);
		}
		final HttpTask task = new HttpTask(context);
		httpTask = task;
		httpTask.doPost(pathStr, jsonData, new HttpListener() {
			@Override
			public void onResponse(String respStr) {
				// A body of "500" from HttpTask is not JSON and ends in onGotFail(-1000). A null
				// body, from failed retries or a connection error, gives -1001.
				if (respStr != null) {
					try {
						JSONObject respJson = new JSONObject(respStr);
						JSONObject stateJson = respJson.getJSONObject("state");
						int code = stateJson.getInt("code");
						String msg = stateJson.getString("msg");
						if (code == 1) {
							JSONObject dataJson = respJson.getJSONObject("data");
							GameCenterInfo data = GameCenterInfo.jsonToInfo(dataJson);
							listener.onSubmitFinish(data);
						} else {
							listener.onGotFail(code, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onGotFail(-1000, "JSON解析异常");
					}
					httpTask = null;
				} else {
					listener.onGotFail(-1001, "response is null!网络请求异常");
				}
			}

			@Override
			public void onCancelled() {
				// A task cancelled by a newer report leaves the field to the newer one.
				if (httpTask == task) {
					httpTask = null;
				}
			}
		});
	}

	/**
	 * 取消网络请求
	 * @return
	 */
	public boolean doCanel() {
		// Returns false when nothing is pending or the cancel does not take effect.
		return httpTask!=null? httpTask.cancel(true):false;
	}

}
