package cn.welleno.api;

import android.os.Bundle;

/**
 * 登录、支付等接口的结果回调
 */
public interface ResultListener {

	public void onSuccess(Bundle dataInfo);

	public void onFailture(int code, String msg);
}
