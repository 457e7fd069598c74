/*
 * Builds and shows alert dialogs with fixed confirm and cancel labels, and returns the dialog so
 * the caller can close it.
 */
package cn.welleno.sdk.gosdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框
 */
public class DialogUtil {

	/**
	 * 确定、取消两个按钮；只有确定调用 listener
	 */
	public static AlertDialog showDialog(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		// The caller's listener handles confirm and must dismiss the dialog itself if needed.
		// Cancel always just dismisses.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 只有一个确定按钮，不能取消
	 */
	public static AlertDialog showOneButtonDialog(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		// Because the dialog cannot be cancelled, back and outside touches do nothing, and the
		// confirm button is the only way out.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(false).setPositiveButton("确定", listener).show();
	}
}
