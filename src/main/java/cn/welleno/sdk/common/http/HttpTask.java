/*
 * Runs one JSON POST off the main thread and hands the reply body back on the main thread through
 * an HttpListener. doPost stores the listener and starts the task. doInBackground then writes
 * params[1] to a connection for URL params[0], retrying up to three times while no body is
 * obtained. Afterwards onPostExecute or onCancelled calls the listener and drops it. Each instance
 * can be run only once, since AsyncTask allows a single execute.
 */
package cn.welleno.sdk.common.http;

import android.content.Context;
import android.os.AsyncTask;

import cn.welleno.sdk.gosdk.util.Utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

/**
 * 网络请求类
 * @see HttpUtils
 *
 */
public class HttpTask extends AsyncTask<String, Void, String> {
	private static final String TAG = "GameSDK_Task";
	private static final int MAX_RETRY_TIME = 3;
	private HttpListener listener;
	/**
	 * Counts attempts across loop passes and is never reset, as an instance runs only once.
	 */
	private int mRetryCount;
	private Context context;

	public HttpTask(Context context) {
		this.context = context;
	}

	/**
	 * post请求
	 * @param url 地址
	 * @param jsonStr 请求参数
	 */
	public void doPost(String url, String jsonStr, HttpListener listener) {
		this.listener = listener;
		execute(url, jsonStr);
	}

	/**
	 * 发送POST请求，未取得结果时重试，最多 MAX_RETRY_TIME 次；连接失败时直接返回 null
	 */
	@Override
	protected String doInBackground(String... params) {
		String retVal = null;
		// The loop ends on the first non-null result. Status 200 gives the body and status 500
		// gives the literal string "500". Any other status, a read timeout or another IOException
		// leaves null and tries again; for example 404, 404, 404 ends with null after three
		// passes.
		while (retVal == null && mRetryCount < MAX_RETRY_TIME) {
			if (isCancelled()) {
				return null;
			}
			String pathStr = params[0];
			String jsonData = params[1];
			Utils.showLog(Utils.DEBUG, TAG, "HttpTask||mRetryCount="+mRetryCount);
			HttpURLConnection urlConn = null;
			DataOutputStream dos = null;
			try {
				urlConn = HttpUtils.getHttpConn(pathStr);
				if (urlConn != null && !isCancelled()) {
					dos = new DataOutputStream(urlConn.getOutputStream());
					dos.write(jsonData.getBytes());
					dos.flush();
					Utils.showLog(Utils.DEBUG, TAG, "HttpTask||msg has send");
					int code = urlConn.getResponseCode();
					if (code == 200) {
						InputStream in = urlConn.getInputStream();
						retVal = HttpUtils.readString(in);
						Utils.showPriLog(Utils.DEBUG, TAG, "HttpTask||code=200,respone=" + retVal);
					}else if(code == 500){
						retVal = "500";
						Utils.showLog(Utils.ERROE, TAG, "HttpTask||code="+code);
					}else{
						Utils.showLog(Utils.ERROE, TAG, "HttpTask||code="+code);
					}
				}
			} catch (SocketTimeoutException e) {
				retVal = null;
				Utils.showLog(Utils.ERROE, TAG, "HttpTask||SocketTimeoutException,读取超时异常：");
			} catch (ConnectException e) {
				Utils.showLog(Utils.ERROE, TAG, "HttpTask||SocketTimeoutException,连接超时异常：");
				// A refused or failed connection gives up at once, without using the remaining
				// retries.
				return null;
			} catch (IOException e) {
				retVal = null;
				e.printStackTrace();
				
			} finally {
				HttpUtils.close(urlConn, dos);
			}
			mRetryCount++;
		}
		return retVal;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The listener is cleared after use so the task holds no reference to the caller once it
		// has reported.
		if (listener != null && !isCancelled()) {
			Utils.showLog(Utils.DEBUG, TAG, "HttpTask||onResponse");
			listener.onResponse(result);
			listener = null;
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (listener != null) {
			Utils.showLog(Utils.DEBUG, TAG, "HttpTask||onCancelled");
			listener.onCancelled();
			listener = null;
		}
	}
}
