/*
 * Part of the GoGame server stand-in: the orders of the YSDK (YYB) and UC channels. IYSDK makes a
 * GoGame order that keeps the YSDK login it is paid with, IYSDKPayFinish marks such an order paid at
 * YSDK, IUC makes the order UC's pay is opened with and signs it with the server's UC key.
 * Not the real server.
 */
package gogame.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

class YsdkUcOrders {
	/** the key the server signs UC orders with */
	static final String UC_API_KEY = "uc-api-key-of-the-stand-in";

	static void register(final GoGameServer server) {
		server.endpoint("IYSDK", new GoGameServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject request) throws JSONException {
				GoGameServer.required(request, "openid");
				GoGameServer.required(request, "openkey");
				return server.newOrder(request);
			}
		});
		server.endpoint("IYSDKPayFinish", new GoGameServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject request) throws JSONException {
				String number = GoGameServer.required(request, "order_number");
				JSONObject order = server.order(number);
				if (order == null || !order.has("openid")) {
					throw new GoGameServer.Refusal(0, "unknown order " + number);
				}
				synchronized (server) {
					order.put("ysdk_paid", true);
				}
				return new JSONObject().put("order_number", number).put("order_msg", "paid");
			}
		});
		server.endpoint("IUC", new GoGameServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject request) throws JSONException {
				String accountId = GoGameServer.required(request, "accountId");
				String notifyUrl = GoGameServer.required(request, "notifyUrl");
				String amount;
				try {
					amount = String.format(Locale.US, "%.2f", Double.parseDouble(GoGameServer.required(request, "amount")));
				} catch (NumberFormatException e) {
					throw new GoGameServer.Refusal(0, "bad amount");
				}
				String callbackInfo = request.optString("callbackInfo");
				String cpOrderId = server.newOrder(request).getString("order_number");
				String sign = md5("accountId=" + accountId + "amount=" + amount + "callbackInfo=" + callbackInfo
						+ "cpOrderId=" + cpOrderId + "notifyUrl=" + notifyUrl + UC_API_KEY);
				return new JSONObject().put("callbackInfo", callbackInfo).put("amount", amount)
						.put("notifyUrl", notifyUrl).put("cpOrderId", cpOrderId).put("accountId", accountId)
						.put("sign", sign);
			}
		});
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
