/*
 * Shows the card-payment page by loading a generated HTML form that posts the card and order
 * fields from MySession and submits itself when it loads. The web view then displays whatever page
 * the server returns.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import cn.welleno.sdk.gosdk.bean.PayWebBean;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.Utils;

import java.util.Map;

/**
 * 充值卡支付页面：把 PayWebBean（MySession）的订单与卡信息以表单提交到 GoGame 的支付页面并显示
 */
public class PayWebView extends Activity {
	private static final String TAG = "GoGameSDK";
	private static final String PAY_URL = "https://igame.example/interface_v2.php?c=IGoOrder&m=ICardPay";
	private MyWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		webView = new MyWebView(this);
		setContentView(webView);
		// The PayWebBean must be put in MySession under "PayWebBean" before this screen starts, or
		// toParams throws a NullPointerException.
		PayWebBean payWebBean = (PayWebBean) MySession.getSession().get("PayWebBean");
		Utils.debug(TAG, "PayWebView onCreate()");
		// Using PAY_URL as the base URL puts the generated page at the same origin as the form's
		// action.
		webView.loadDataWithBaseURL(PAY_URL, formHtml(payWebBean.toParams()), "text/html", "UTF-8", null);
	}

	/**
	 * 页面加载后自动提交的表单
	 */
	private static String formHtml(Map<String, String> params) {
		// The onload handler submits the first form as soon as the page is parsed, so the user
		// never sees the form itself.
		StringBuilder html = new StringBuilder("<html><body onload=\"document.forms[0].submit()\">");
		html.append("<form method=\"post\" action=\"").append(TextUtils.htmlEncode(PAY_URL)).append("\">");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Values are HTML-escaped, so a quote or an ampersand in a card field cannot break the
			// value attribute. Keys are fixed names from PayWebBean.
			html.append("<input type=\"hidden\" name=\"").append(entry.getKey()).append("\" value=\"")
					.append(TextUtils.htmlEncode(entry.getValue())).append("\"/>");
		}
		return html.append("</form></body></html>").toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MyWebView gets the key first and can use back to move through its page history. When it
		// does not use the key, the activity handles it as usual.
		if (webView.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
