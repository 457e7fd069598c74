/*
 * Asks the player to choose between the QQ and WeChat logins and then starts the YSDK login for
 * that platform.
 */
package cn.welleno.sdk.gosdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * 应用宝登录方式选择：QQ 或微信，选中后调起 YSDK 该平台的登录，结果回到 YSDKCallback.OnLoginNotify
 */
public class ShowSelectLogin {
	private Activity activity;

	public ShowSelectLogin(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		// Not cancelable, so back or an outside touch cannot close it. The player must pick one of
		// the two buttons, and each one starts a login.
		new AlertDialog.Builder(activity).setTitle("选择登录方式").setCancelable(false)
				.setPositiveButton("QQ登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissing before YSDKApi.login keeps the dialog from staying over the
						// platform's login screen.
						dialog.dismiss();
						YSDKApi.login(ePlatform.QQ);
					}
				})
				.setNegativeButton("微信登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						YSDKApi.login(ePlatform.WX);
					}
				}).show();
	}
}
