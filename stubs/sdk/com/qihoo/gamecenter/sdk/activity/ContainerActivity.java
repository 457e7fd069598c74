/*
 * Stand-in for the 360 game SDK's screen (com.qihoo.gamecenter.sdk.activity.ContainerActivity): it
 * answers the request that opened it by function_code and closes. Sign-in (257) and switch (258)
 * answer errno 0 with an access token made from the app's package and a counter (or the errno a
 * test set; -1 is the cancel); pay (1025) answers error_code -1 without a 360 user, else -2 (cancel)
 * unless a test set 0 (paid); the quit dialog (2050) answers which=1 (quit). See matrix.Matrix.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class ContainerActivity extends Activity {
	private static int accounts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Matrix.finish(getIntent().getIntExtra(Matrix.REQUEST, 0), answer(getIntent()).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		finish();
	}

	private JSONObject answer(Intent intent) throws JSONException {
		switch (intent.getIntExtra("function_code", 0)) {
		case 257:
		case 258:
			int errno = Matrix.answer(0);
			if (errno != 0) {
				return new JSONObject().put("errno", errno);
			}
			String token = "qh" + Integer.toHexString((getPackageName() + ":" + ++accounts).hashCode());
			return new JSONObject().put("errno", 0).put("data", new JSONObject().put("access_token", token));
		case 1025:
			String user = intent.getStringExtra("qihoo_user_id");
			int code = user == null || user.length() == 0 ? -1 : Matrix.answer(-2);
			return new JSONObject().put("error_code", code).put("error_msg", code == 0 ? "支付成功" : code == -2 ? "支付取消" : "支付失败");
		case 2050:
			return new JSONObject().put("which", Matrix.answer(1));
		default:
			return new JSONObject().put("errno", -1);
		}
	}
}
