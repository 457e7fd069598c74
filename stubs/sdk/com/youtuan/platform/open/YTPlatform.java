/*
 * Stand-in for the Youtuan (游团) channel SDK's platform: init (200, or 102 without app id and
 * key), the login view (107 with an open id made from the app id and a counter), the pay centre
 * (105 unpaid unless a test set it to pay: 106), the float window whose button switches account
 * (104 to the login listener), game data (written to the log) and release. Answers come on the
 * main looper.
 */
package com.youtuan.platform.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class YTPlatform {
	private static final String TAG = "YTPlatform";
	private static YTPlatform instance;
	private static boolean paid;

	private final Handler main = new Handler(Looper.getMainLooper());
	private String appId;
	private int logins;
	private YTLoginListener loginListener;
	private Button floatView;

	public static synchronized YTPlatform getInstance() {
		if (instance == null) {
			instance = new YTPlatform();
		}
		return instance;
	}

	/** Tests only: whether the user pays in the pay centre from now on. */
	public static void setPaid(boolean pay) {
		paid = pay;
	}

	private void answer(final YTCallbackListener listener, final int code) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.callback(code);
			}
		});
	}

	public void initSDK(Context context, String appId, String appKey, int type, String appSecret, boolean isLand,
			YTCallbackListener listener) {
		boolean ok = appId != null && appId.length() > 0 && appKey != null && appKey.length() > 0;
		if (ok) {
			this.appId = appId;
		}
		answer(listener, ok ? 200 : 102);
	}

	public void YTLoginView(Context context, final YTLoginListener listener) {
		loginListener = listener;
		final YTLogin login = new YTLogin("yt" + appId + "-" + (++logins));
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.callback(107, login);
			}
		});
	}

	public void enterPayCenterView(Context context, String zoneId, String orderNo, int money, String productName,
			YTCallbackListener listener) {
		Log.i(TAG, "pay order=" + orderNo + ",money=" + money + ",zone=" + zoneId + ",product=" + productName);
		answer(listener, paid ? 106 : 105);
	}

	public void YTShowFloat(Context context) {
		if (floatView != null && floatView.getContext() != context) {
			YTRecycleFloat();
		}
		if (floatView == null && context instanceof Activity) {
			floatView = new Button(context);
			floatView.setText("切换账号");
			floatView.setTag(TAG);
			floatView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (loginListener != null) {
						loginListener.callback(104, null);
					}
				}
			});
			((Activity) context).addContentView(floatView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (floatView != null) {
			floatView.setVisibility(View.VISIBLE);
		}
	}

	public void YTHideFloat() {
		if (floatView != null) {
			floatView.setVisibility(View.GONE);
		}
	}

	public void YTRecycleFloat() {
		if (floatView != null && floatView.getParent() != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
		}
		floatView = null;
	}

	public void collectGameData(Context context, int type, String zoneId, String roleName, String level, String extra) {
		Log.i(TAG, "collectGameData type=" + type + ",zone=" + zoneId + ",role=" + roleName + ",level=" + level);
	}

	public void releaseRes(Context context, YTCallbackListener listener) {
		YTRecycleFloat();
		loginListener = null;
		answer(listener, 200);
	}
}
