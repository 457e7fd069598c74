package cn.welleno.sdk.common;

import android.content.Context;
import android.os.Bundle;

import cn.welleno.api.Contants;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.SubmitDataListener;
import cn.welleno.sdk.common.task.SubmitDataTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.GoSDKGame;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.bluestacks.BSGame_old;
import cn.welleno.sdk.multisdk.wiki.WikiGame;
import cn.welleno.sdk.multisdk.youtuan.YoutuanGame;
import cn.welleno.sdk.multisdk.uc.UCGame;
import cn.welleno.sdk.multisdk.yyb.YYBGame;
import cn.welleno.sdk.multisdk._JJ.JJGame;
import cn.welleno.sdk.multisdk.anzhi.AnZhiGame;
import cn.welleno.sdk.multisdk.guopan.GuopanGame;
import cn.welleno.sdk.multisdk.leyou.LeyouGame;
import cn.welleno.sdk.multisdk.papasdk.PapaGame;
import cn.welleno.sdk.multisdk.coolpad.CoolpadGame;
import cn.welleno.sdk.multisdk.meizu.MeizuGame;
import cn.welleno.sdk.multisdk.samsung.SamsungGame;
import cn.welleno.sdk.multisdk.vivo.VivoGame;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 assets/sdk.properties，按 usesdk 选出渠道
 */
public class SdkUtil {
	private static final String TAG = "GoGameSDK";
	private ConfigInfo configInfo;
	private boolean isLogin = false;
	private boolean isActivated = false;

	public SdkUtil(Context context) {
	}

	public MultiSDKInterface initSdk(Context context, String appId, String appKey) {
		return initSdk(context, readProperties(context), appId, appKey);
	}

	/**
	 * @return usesdk 对应的渠道；配置有误或渠道未知时为 null
	 */
	public MultiSDKInterface initSdk(Context context, Properties pro, String appId, String appKey) {
		configInfo = ConfigInfo.initConfigBean(context, pro, appId, appKey);
		if (configInfo == null) {
			return null;
		}
		GamePlatformEnums platform = GamePlatformEnums.getById(configInfo.getUsesdk());
		Utils.showLog(Utils.DEBUG, TAG, "usesdk=" + configInfo.getUsesdk() + ",platform=" + platform);
		if (platform == null) {
			Utils.showLog(Utils.ERROE, TAG, "initSdk fail! unknown usesdk=" + configInfo.getUsesdk());
			return null;
		}
		switch (platform) {
		case BSGAME:
			return BSGame_old.newInstance(context, configInfo);
		case YOUTUANGAME:
			return YoutuanGame.newInstance(context, configInfo);
		case WIKIGAME:
			return WikiGame.newInstance(context, configInfo);
		case UCGAME:
			return new UCGame(context, configInfo);
		case YYBGAME:
			return YYBGame.newInstance(context, configInfo);
		case LEYOUGAME:
			return LeyouGame.newInstance(context, configInfo);
		case ANZHIGAME:
			return new AnZhiGame(context, configInfo);
		case GUOPANGAME:
			return GuopanGame.newInstance(context, configInfo);
		case PAPAGAME:
			return PapaGame.newInstance(context, configInfo);
		case JJGAME:
			return JJGame.newInstance(context, configInfo);
		case VIVOGAME:
			return new VivoGame(context, configInfo);
		case COOLPADGAME:
			return CoolpadGame.newInstance(context, configInfo);
		case MEIZUGAME:
			return new MeizuGame(context, configInfo);
		case SUMSANGGAME:
			return SamsungGame.newInstance(context, configInfo);
		case GOGAME:
			return new GoSDKGame(context, configInfo);
		default:
			Utils.showLog(Utils.ERROE, TAG, "initSdk fail! no channel for " + platform.getName());
			return null;
		}
	}

	private Properties readProperties(Context context) {
		Properties pro = new Properties();
		InputStream in = null;
		try {
			in = context.getAssets().open("sdk.properties");
			pro.load(in);
			return pro;
		} catch (IOException e) {
			Utils.showLog(Utils.ERROE, TAG, "read sdk.properties fail: " + e.getMessage());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	/**
	 * 本机在 GoGame 服务器激活（IGameActivation），成功前每次登录都会再请求
	 */
	public boolean isGameActivation(Context context) {
		if (isActivated || configInfo == null) {
			return isActivated;
		}
		GotUserInfoTask.newInstance().doRequest(context, configInfo, null, null, new UserInfoListener() {
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				isActivated = userInfo != null && userInfo.isValid();
				Utils.debug(TAG, "GameActivation:" + isActivated);
			}

			@Override
			public void onGotFail(int code, String msg) {
				Utils.debug(TAG, "GameActivation fail! code=" + code + ",msg=" + msg);
			}
		});
		return isActivated;
	}

	/**
	 * GoGame 账号注销，listener 收到 2007 与注销的用户id
	 */
	public void gameLogout(Context context, UserInfo userInfo, ResultListener listener) {
		Utils.debug(TAG, "gameLogout isLogin=" + isLogin + ",userInfo=" + userInfo);
		if (listener != null) {
			Bundle bundle = new Bundle();
			bundle.putInt(Contants.KEY_CODE, Contants.GAME_LOGOUT_CODE);
			bundle.putString(Contants.KEY_USER_ID, userInfo == null ? null : userInfo.getUserId());
			listener.onSuccess(bundle);
		}
	}

	/**
	 * 角色数据上报（ISaveGameInfo）
	 */
	public void submitData(Context context, UserInfo userInfo) {
		SubmitDataTask.newInstance().doRequest(context, userInfo, configInfo, new SubmitDataListener() {
			@Override
			public void onSubmitFinish(GameCenterInfo info) {
				Utils.debug(TAG, "submitData finish");
			}

			@Override
			public void onGotFail(int code, String msg) {
				Utils.debug(TAG, "submitData fail! code=" + code + ",msg=" + msg);
			}
		});
	}

	public boolean isShowSwitchAccount() {
		return configInfo != null && configInfo.isShowSwitchAccount();
	}

	public int getPlatformID() {
		return configInfo == null ? GamePlatformEnums.GOGAME.getId() : configInfo.getUsesdk();
	}
}
