/*
 * Stand-in for the GoGame server's own platform (usesdk=1): its accounts (ICheckLogin, IRegister,
 * IRegisterIK), phone codes and bindings (managerTel) and the orders of its pay screens
 * (ICreateOrderNumber, with order_info the Base64 of the Alipay or WeChat order it made). State in
 * memory; no SMS is sent: tests read the code with smsCode(tel). Not the real server.
 */
package gogame.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class GoGameAccounts {
	/** accounts by account name: user_id, account, password, phone */
	private static final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	/** the last code sent to each phone number */
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final AtomicInteger userCounter = new AtomicInteger(50000);
	private static final Random random = new Random();

	/** Registers the endpoints on the server. */
	static void join(final GoGameServer server) {
		server.endpoint("ICheckLogin", new GoGameServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject request) throws JSONException {
				return login(request);
			}
		});
		server.endpoint("IRegister", new GoGameServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject request) throws JSONException {
				return register(GoGameServer.required(request, "account"), GoGameServer.required(request, "password"));
			}
		});
		server.endpoint("IRegisterIK", new GoGameServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject request) throws JSONException {
				GoGameServer.required(request, "phone_md5_code");
				return registerIK();
			}
		});
		server.endpoint("managerTel", new GoGameServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject request) throws JSONException {
				return managerTel(request);
			}
		});
		server.endpoint("ICreateOrderNumber", new GoGameServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject request) throws JSONException {
				return createOrder(server, request);
			}
		});
	}

	/** An account made here, as a test's setup; phone may be null. */
	public static synchronized void add(String account, String password, String phone) throws JSONException {
		register(account, password);
		accounts.get(account).put("phone", phone == null ? "" : phone);
	}

	/** The last code sent to this phone number, or null. */
	public static synchronized String smsCode(String tel) {
		return codes.get(tel);
	}

	private static synchronized JSONObject login(JSONObject request) throws JSONException {
		String account = GoGameServer.required(request, "account");
		String password = GoGameServer.required(request, "password");
		JSONObject user = accounts.get(account);
		if (user == null) {
			throw new GoGameServer.Refusal(2, "账号不存在");
		}
		if (!password.equals(user.getString("password"))) {
			throw new GoGameServer.Refusal(2, "密码错误");
		}
		return answer(user).put("phone", user.getString("phone"));
	}

	private static synchronized JSONObject register(String account, String password) throws JSONException {
		if (accounts.containsKey(account)) {
			throw new GoGameServer.Refusal(2, "账号已存在");
		}
		JSONObject user = new JSONObject().put("user_id", String.valueOf(userCounter.incrementAndGet()))
				.put("account", account).put("password", password).put("phone", "");
		accounts.put(account, user);
		return answer(user).put("password", password);
	}

	private static synchronized JSONObject registerIK() throws JSONException {
		String account;
		do {
			account = "gg" + (100000 + random.nextInt(900000));
		} while (accounts.containsKey(account));
		return register(account, String.valueOf(100000 + random.nextInt(900000)));
	}

	private static JSONObject answer(JSONObject user) throws JSONException {
		return new JSONObject().put("user_id", user.getString("user_id")).put("account", user.getString("account"))
				.put("logintime", String.valueOf(System.currentTimeMillis() / 1000));
	}

	/** No type: send a code to tel; type 1: bind tel to user_id; type 2: new password for the account of tel. */
	private static synchronized JSONObject managerTel(JSONObject request) throws JSONException {
		String tel = GoGameServer.required(request, "tel");
		String type = request.optString("type", "");
		if (type.length() == 0) {
			codes.put(tel, String.valueOf(100000 + random.nextInt(900000)));
			return new JSONObject().put("tel", tel);
		}
		if (!GoGameServer.required(request, "yzm").equals(codes.get(tel))) {
			throw new GoGameServer.Refusal(2, "验证码错误");
		}
		if ("1".equals(type)) {
			String userId = GoGameServer.required(request, "user_id");
			for (JSONObject user : accounts.values()) {
				if (userId.equals(user.getString("user_id"))) {
					user.put("phone", tel);
					codes.remove(tel);
					return new JSONObject().put("user_id", userId).put("tel", tel);
				}
			}
			throw new GoGameServer.Refusal(2, "账号不存在");
		}
		if ("2".equals(type)) {
			String password = GoGameServer.required(request, "password");
			for (JSONObject user : accounts.values()) {
				if (tel.equals(user.getString("phone"))) {
					user.put("password", password);
					codes.remove(tel);
					return new JSONObject().put("account", user.getString("account"));
				}
			}
			throw new GoGameServer.Refusal(2, "该手机号未绑定账号");
		}
		throw new GoGameServer.Refusal(2, "未知的操作 type=" + type);
	}

	/** An order of the pay screen: type 1 Alipay, type 2 WeChat. */
	private static JSONObject createOrder(GoGameServer server, JSONObject request) throws JSONException {
		String userId = GoGameServer.required(request, "user_id");
		String money = GoGameServer.required(request, "money");
		String type = GoGameServer.required(request, "type");
		if (!"1".equals(type) && !"2".equals(type)) {
			throw new GoGameServer.Refusal(2, "不支持的支付方式 type=" + type);
		}
		String orderNumber = server.newOrder(new JSONObject(request.toString()).put("amount", money))
				.getString("order_number");
		String appId = request.optString("APPID");
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String orderInfo;
		if ("1".equals(type)) {
			JSONObject biz = new JSONObject().put("out_trade_no", orderNumber).put("total_amount", money)
					.put("subject", request.optString("orderName")).put("passback_params", userId);
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("app_id", "2021" + appId);
			params.put("biz_content", biz.toString());
			params.put("charset", "utf-8");
			params.put("method", "alipay.trade.app.pay");
			params.put("sign_type", "RSA2");
			// The timestamp here is whole seconds since the epoch, while Alipay's app pay takes a
			// timestamp in the form "yyyy-MM-dd HH:mm:ss".
			params.put("timestamp", timestamp);
			params.put("version", "1.0");
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
			}
			// The sign here is the lowercase MD5 hex of the URL-encoded pairs, trailing "&"
			// included. Alipay instead signs the sorted, unencoded pairs with RSA over SHA-256
			// when sign_type is RSA2, and sends that signature in Base64.
			orderInfo = sb.append("sign=").append(md5(sb.toString())).toString();
		} else {
			// WeChat Pay's app-side request names its fields prepayid and noncestr and adds
			// package "Sign=WXPay". This stub writes prepay_id and nonce_str and has no package
			// field.
			JSONObject wx = new JSONObject().put("appid", "wxgo" + appId).put("partnerid", "1900" + appId)
					.put("prepay_id", "wx" + orderNumber).put("nonce_str", Integer.toHexString(random.nextInt()))
					.put("timestamp", timestamp);
			// The sign here is the uppercase MD5 of the JSON text. WeChat Pay instead takes the
			// uppercase MD5 of the ASCII-sorted key=value pairs joined by "&", with "&key=" and
			// the merchant's key appended.
			orderInfo = wx.put("sign", md5(wx.toString()).toUpperCase()).toString();
		}
		return new JSONObject().put("order_number", orderNumber)
				.put("order_info", Base64.getEncoder().encodeToString(orderInfo.getBytes(StandardCharsets.UTF_8)));
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
