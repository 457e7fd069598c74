/*
 * Creates, shows and dismisses blocking progress dialogs.
 */
package cn.welleno.sdk.gosdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 等待对话框
 */
public class ProgressUtil {

	/**
	 * @param titleId 标题资源 id，0 表示无标题
	 * @param msgId 内容资源 id
	 * @param listener 用户取消对话框时的回调
	 */
	public static ProgressDialog show(Context context, int titleId, int msgId,
			DialogInterface.OnCancelListener listener) {
		// A resource id of 0 means no text, so null is passed instead of calling getString(0),
		// which would throw.
		String title = titleId == 0 ? null : context.getString(titleId);
		String msg = msgId == 0 ? null : context.getString(msgId);
		ProgressDialog pd = show(context, title, msg);
		// The dialog is made cancelable here so the back key can fire the listener, which the
		// callers use to abort their request.
		pd.setCancelable(true);
		pd.setOnCancelListener(listener);
		return pd;
	}

	public static ProgressDialog show(Context context, String title, String msg) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setTitle(title);
		pd.setMessage(msg);
		// Outside touches never close the dialog, so the back key is the only way to cancel.
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		return pd;
	}

	public static void dismiss(ProgressDialog pd) {
		// Safe to call with null or with a dialog that is already closed.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
}
