/*
 * Shows the product name, count and price of the pending payment, with a grid of payment channels
 * chosen from the configuration, and starts the payment the user picks. onCreate reads the
 * configuration, result listener and payment info from MySession, so these must be stored there
 * before the activity starts. A grid tap creates an order on the server through PayInfoTask,
 * reports the order number to the listener, then pays either through Alipay, whose result comes
 * back through mHandler, or through a WeChat PayReq. A card button instead opens PayCardView and,
 * on its result, fills the shared PayWebBean and opens PayWebView.
 */
package cn.welleno.sdk.gosdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.bean.PayInfoBeanNew;
import cn.welleno.sdk.gosdk.bean.PayWebBean;
import cn.welleno.sdk.gosdk.task.PayInfoListenerNew;
import cn.welleno.sdk.gosdk.task.PayInfoTask;
import cn.welleno.sdk.gosdk.util.Base64Util;
import cn.welleno.sdk.gosdk.util.DialogUtil;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计费点选择视图<br>
 * 
 */
@SuppressWarnings("ResourceType")
public class NewPayView extends Activity implements View.OnClickListener {
	private static final String TAG = "GoGameSDK";
	/**
	 * Read from the session in onCreate: configBean decides which channels are listed and supplies
	 * the ids and key for the order request; listener receives the order number, failure and
	 * cancel callbacks.
	 */
	private ConfigInfo configBean;
	private PayInfo payInfo;
	private ResultListener listener;

	/**
	 * Assigned only after initView has run, so it is used by the later callbacks and not during
	 * setup.
	 */
	private Context context;
	private ProgressDialog pd;

	private String wxAppId;
	private IWXAPI api;
	/**
	 * Placed in the session under "PayWebBean" in onCreate; the order id and card fields are set
	 * on it later.
	 */
	private PayWebBean payWebBean;

	// 向服务器创建订单并获取订单信息
	private PayInfoTask payInfoTask;
	private PayInfoBeanNew payInfoBean;

	private TextView tv_product;
	private TextView tv_amount;
	private TextView tv_price;
	private TextView tv_price_decimals;

	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the UI thread and
	 * can finish the activity and show a toast after the background Alipay call.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					// Only what == 1 is handled; msg.obj is the map returned by the Alipay payV2
					// call.
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// The activity is finished on both branches, so the user returns to the
						// game whatever the outcome.
						NewPayView.this.finish();
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show(); // 支付结束，不管是否成功，finishView
					} else {
						// 判断resultStatus 为非9000则代表可能支付失败
						NewPayView.this.finish();
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show(); // 支付结束，不管是否成功，finishView
					}
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(this, "unipay_layout_channel"));

		configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
		listener = (ResultListener) MySession.getSession().get("Listener");
		payInfo = (PayInfo) MySession.getSession().get("PayInfo");

		// initView reads payInfo and configBean, so the session reads above must come first.
		initView();
		payWebBean = new PayWebBean();
		if (payInfo != null) {
			payWebBean.setUser_id(payInfo.getUserInfo().getUserId());
			payWebBean.setOrder_name(payInfo.getProductName());
			payWebBean.setOrder_amount(payInfo.getAmount() + "");
		}
		MySession.getSession().put("PayWebBean", payWebBean);

		Utils.showLog(Utils.DEBUG, TAG, "PayView onCreate()");
		// Set after initView; later code such as the Alipay PayTask and WXAPIFactory uses it.
		context = NewPayView.this;

		// Default WeChat app id from resources; a non-empty appid in the server's order info
		// replaces it.
		wxAppId = ResUtil.getResStr(NewPayView.this, "wechat_appid");
	}

	@Override
	public void onClick(View v) {
		// 充值卡支付（布局中的按钮以 android:onClick 调用）
		if (v.getId() == ResUtil.getId(this, "unipay_id_card")) {
			// Request code 100 is not checked on return; only the result code matters in
			// onActivityResult.
			startActivityForResult(new Intent(NewPayView.this, PayCardView.class), 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Utils.showLog(Utils.DEBUG, TAG, "onActivityResult:resultCode=" + resultCode + ",requestCode=" + requestCode);
		// 20 is the result code PayCardView sets after the card number and password have been
		// entered; a back press yields no match and nothing happens.
		if (resultCode == 20) {
			payWebBean.setCard_type(data.getStringExtra("CardType"));
			payWebBean.setOrder_amount(data.getStringExtra("CardAmount"));
			payWebBean.setCard_number(data.getStringExtra("CardNumber"));
			payWebBean.setCard_password(data.getStringExtra("CardPass"));
			// The card fields are set before PayWebView starts, and this screen then closes.
			Intent intent = new Intent(NewPayView.this, PayWebView.class);
			startActivity(intent);
			NewPayView.this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void gotPayInfoFromServer(final String type) {
		// Cancelling the progress dialog also cancels the pending order request.
		pd = ProgressUtil.show(this, 0, ResUtil.getStringId(NewPayView.this, "go_tip_pay_msg"), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (payInfoTask != null) {
					payInfoTask.doCanel();
				}
			}
		});

		// The task is created once and reused for every later channel tap.
		if (payInfoTask == null) {
			payInfoTask = PayInfoTask.newInstance();
		}

		// The request bean is built from the configuration and the user id, then MD5 is called
		// with "GetOrder" and the app key before the order details are added.
		payInfoBean = new PayInfoBeanNew(configBean.getGoAppid(), configBean.getChannelId(), String.valueOf(configBean.getUsesdk()));
		payInfoBean.setUserId(String.valueOf(payInfo.getUserInfo().getUserId()));
		payInfoBean.MD5("GetOrder", configBean.getGoAppKey());

		Utils.showLog(Utils.DEBUG, TAG, "init payInfoBean");

		payInfoBean.setOrderName(ResUtil.getResStr(NewPayView.this, "company"));
		payInfoBean.setOrder_sign(payInfo.getParamStr());
		payInfoBean.setMoney(payInfo.getAmount().toString());
		payInfoBean.setType(type);
		payInfoBean.setZoneId(String.valueOf(payInfo.getUserInfo().getZoneId()));
		payInfoBean.setZoneName(payInfo.getUserInfo().getZoneName());

		String url = "https://igame.example/interface_v2.php?c=IGoOrder&m=ICreateOrderNumber";
		String jsonData = payInfoBean.toJsonStr();
		payInfoTask.doRequestNew(NewPayView.this, url, jsonData, new PayInfoListenerNew() {
			@Override
			public void onGotOrderNumber(String order_number, String order_info) {

				// The dialog goes away as soon as the server answers, before either payment SDK is
				// started.
				ProgressUtil.dismiss(pd);

				// 下单成功，将订单号回调给客户端，并开始支付
				if (order_number != null) {
					Bundle dataInfo = new Bundle();
					dataInfo.putInt(Contants.KEY_CODE, Contants.PAY_GOT_ORDER_CODE);
					dataInfo.putString(Contants.KEY_USER_ORDER, order_number);
					listener.onSuccess(dataInfo);
					// Saved on the PayWebBean held in the session.
					payWebBean.setOrder_id(order_number);
				}

				if (order_info != null) {

					// order_info arrives Base64-encoded; the decoded text is an Alipay order
					// string for type "1" or a JSON object for type "2".
					final String orderInfo = Base64Util.decodeStringToString(order_info);
					Utils.debug(TAG, "orderInfo:" + orderInfo);

					// 支付宝支付
					if (type.equals("1")) {
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								// payV2 runs on this new thread, not on the UI thread, and its
								// result map is passed to mHandler as message 1.
								PayTask alipay = new PayTask((Activity) context);
								Map<String, String> result = alipay.payV2(orderInfo, true);
								Utils.debug(TAG, "Alipay result -- >" + result.toString());
								Message msg = new Message();
								msg.what = 1;
								msg.obj = result;
								mHandler.sendMessage(msg);
							}
						};
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}
					else if (type.equals("2")) {
						try {
							JSONObject json = new JSONObject(orderInfo);
							// A reply carrying "retcode" is treated as an error and only its
							// "retmsg" is logged.
							if (null != json && !json.has("retcode")) {
								PayReq req = new PayReq();
								String appId = json.getString("appid");
								// An appid from the server wins over the resource value; an empty
								// one keeps the resource value.
								if (!Utils.isEmpty(appId)) {
									wxAppId = appId;
								}
								req.appId = wxAppId;
								req.partnerId = json.getString("partnerid");
								req.prepayId = json.getString("prepay_id");
								req.nonceStr = json.getString("nonce_str");
								req.timeStamp = json.getString("timestamp");
								req.packageValue = "Sign=WXPay";
								req.sign = json.getString("sign");
								req.extData = "app data"; // optional

								// The API object is created and registered once, with whatever app
								// id is current at that moment, and reused on later taps.
								if (api == null) {
									api = WXAPIFactory.createWXAPI(context, wxAppId);
									api.registerApp(wxAppId);
								}
								api.sendReq(req);
								// The activity closes right after the request is sent; no WeChat
								// result is handled here.
								NewPayView.this.finish();
							} else {
								Log.d("PAY_GET", "返回错误:" + json.getString("retmsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				ProgressUtil.dismiss(pd);
				Log.e(TAG, "code=" + code + ",msg=" + msg);
				Utils.showMsg(NewPayView.this, "创建订单失败！code:" + code + ",msg=" + msg);
				// The listener gets the generic pay error code, while the server's code and
				// message go only to the log and the on-screen message.
				listener.onFailture(Contants.PAY_ERROR_CODE, Contants.PAY_ERROR_MSG);
			}
		});
	}

	public void initView() {
		tv_product = (TextView) findViewById(ResUtil.getId(this, "unipay_id_tittleOfferName"));
		tv_amount = (TextView) findViewById(ResUtil.getId(this, "unipay_id_tittleMount"));
		tv_price = (TextView) findViewById(ResUtil.getId(this, "unipay_id_tittleAmt"));
		tv_price_decimals = (TextView) findViewById(ResUtil.getId(this, "unipay_id_tittlePoint"));

		double amount = payInfo.getAmount();
		// Locale.US fixes the decimal separator to a dot, which the split below relies on.
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

		// "#.00" gives no leading zero: 6.0 becomes "6.00" (shown as "6" and ".00"), while 0.5
		// becomes ".50", whose integer part is empty and is shown as "0".
		String amountStr = df.format(amount);// 格式化到小数点后两位
		Utils.debug(TAG, "NewPayView initView-->amountStr=" + amountStr);
		tv_product.setText(payInfo.getProductName());
		tv_amount.setText(String.valueOf(payInfo.getCount()));

		// 点号在正则表达式中是通配符,需要转义
		String intAmount = amountStr.split("\\.")[0];// 整数
		tv_price.setText(Utils.isEmpty(intAmount) ? "0" : intAmount);

		String decimalAmount = amountStr.split("\\.")[1];// 小数
		tv_price_decimals.setText(Utils.isEmpty(decimalAmount) ? ".00" : ("." + decimalAmount));

		// BEGIN------------------------------------------------------GridView
		GridView gridView = (GridView) findViewById(ResUtil.getId(this, "unipay_id_ChannelReco"));
		List<String> titlesList = new ArrayList<String>();
		List<Integer> imageList = new ArrayList<Integer>();
		// Alipay is added before WeChat, so when both are enabled Alipay is position 0 and WeChat
		// position 1, matching GridViewItemClickListener.
		if (configBean.isUseAlipay()) {
			titlesList.add("支付宝支付");
			imageList.add(ResUtil.getDrawableId(this, "unipay_pic_channel_icon11"));
		}
		if (configBean.isUseWXpay()) {
			titlesList.add("微信支付");
			imageList.add(ResUtil.getDrawableId(this, "unipay_pic_channel_icon9"));
		}

		// The lists are copied into plain arrays because MyAdapter takes a String array and an int
		// array.
		String[] titles = new String[titlesList.size()];// 通道文字
		for (int i = 0; i < titlesList.size(); i++) {
			titles[i] = titlesList.get(i);
		}
		int[] images = new int[imageList.size()];// 通道图标
		for (int i = 0; i < imageList.size(); i++) {
			images[i] = imageList.get(i);
		}

		MyAdapter myAdapter = new MyAdapter(titles, images, this);
		gridView.setAdapter(myAdapter);
		gridView.setOnItemClickListener(new GridViewItemClickListener());
		// END------------------------------------------------------GridView
	}

	/**
	 * 点击后退弹出提示框<br>
	 * 
	 */
	public void showQuitDliaog() {
		String title = ResUtil.getResStr(NewPayView.this, "app_label_pay");
		String message = ResUtil.getResStr(NewPayView.this, "go_tip_pay_msg2");
		// Runs only when the user confirms the dialog; otherwise the screen stays open.
		DialogUtil.showDialog(NewPayView.this, title, message, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On confirm, the caller hears of the cancel, any running order request is
				// stopped, the progress dialog is dismissed and the screen closes.
				if (listener != null) {
					listener.onFailture(Contants.PAY_CANCEL_CODE, Contants.PAY_CANCEL_MSG);
				}
				if (payInfoTask != null) {
					payInfoTask.doCanel();
				}
				ProgressUtil.dismiss(pd);
				NewPayView.this.finish();
			}
		});
	}

	// 拦截后退键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The quit prompt is shown and the key is taken, so the screen closes only through the prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showQuitDliaog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		Utils.showLog(Utils.DEBUG, TAG, "PayView onDestroy()");
		super.onDestroy();
	}

	class GridViewItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position is turned into the order type string sent to the server: 0 gives "1"
			// (Alipay) and 1 gives "2" (WeChat); other positions do nothing.
			if (position == 0) {
				gotPayInfoFromServer("1");
			}
			else if (position == 1) {
				gotPayInfoFromServer("2");
			}
		}
	}

}
