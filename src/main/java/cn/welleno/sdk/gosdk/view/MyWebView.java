/*
 * Embeds a WebView that runs JavaScript, loads pages without the cache, allows zoom and keeps
 * every link inside itself. A single progress dialog is created when the first page starts, shown
 * again for each later page and hidden when a page finishes. The back key steps back through page
 * history before falling through to the default handling.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.welleno.sdk.gosdk.util.ProgressUtil;

/**
 * 自定义WebView<br>
 * <br>
 * 
 */
public class MyWebView extends WebView {

	private Context context;
	private ProgressDialog pd;

	public MyWebView(Context context) {
		super(context);
		this.context = context;
		initWebView();
	}

	public void initWebView() {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		getSettings().setSupportZoom(true);
		setInitialScale(100);

		setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this same view and returning true keeps navigation inside
				// this view instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The dialog is created lazily, once, and reused, so repeated page loads do not
				// stack new dialogs.
				if (pd == null) {
					pd = ProgressUtil.show(context, null, "努力加载中,请稍等片刻...");
				} else {
					pd.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (pd != null) {
					// The dialog is hidden rather than dismissed so that onPageStarted can show
					// the same instance again.
					pd.hide();
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken only while there is history; on the first page it falls through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
