/*
 * Shows a two-button alert when there is no connection. Retry closes the dialog and then calls the
 * listener; cancel only closes it.
 */
package cn.welleno.sdk.gosdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 网络未连接时的提示：重试调用 CallBackListener.tryAgain，取消只关闭
 */
public class ShowNetErrorDialog {
	private Context context;
	private CallBackListener listener;

	public ShowNetErrorDialog(Context context, CallBackListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void show() {
		new AlertDialog.Builder(context).setTitle("网络错误")
				.setMessage("网络未连接，请检查网络设置后重试")
				.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed before tryAgain runs, so a retry that fails
						// again can show a fresh dialog. A null listener turns retry into a plain
						// close.
						dialog.dismiss();
						if (listener != null) {
							listener.tryAgain();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
