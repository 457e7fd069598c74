/*
 * Part of the GoGame server stand-in: IVIVO, a GoGame order together with the vivo order it is paid
 * through (vivo's order number, access key and signature). Not the real server.
 */
package gogame.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

class VivoOrders implements GoGameServer.Endpoint {
	private final GoGameServer server;
	private final AtomicInteger counter = new AtomicInteger(0);

	VivoOrders(GoGameServer server) {
		this.server = server;
	}

	@Override
	public JSONObject answer(JSONObject request) throws JSONException {
		String orderAmount = GoGameServer.required(request, "orderAmount");
		String orderNumber = server.newOrder(request).getString("order_number");
		String transNo = "VV" + (200000 + counter.incrementAndGet());
		server.order(orderNumber).put("vivo_order_number", transNo);
		return new JSONObject().put("order_number", orderNumber).put("orderAmount", orderAmount)
				.put("orderNumber", transNo).put("accessKey", md5("access:" + transNo))
				.put("signature", md5(orderNumber + "&" + orderAmount + "&" + transNo));
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
