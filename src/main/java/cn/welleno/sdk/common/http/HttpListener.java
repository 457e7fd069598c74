package cn.welleno.sdk.common.http;

/**
 * HttpTask 的结果回调
 */
public interface HttpListener {

	/**
	 * @param respStr 响应内容；重试后仍无结果或连接被拒绝时为 null
	 */
	public void onResponse(String respStr);

	public void onCancelled();
}
