/*
 * Stand-in for JJ's OAuth sign-in server (graph.jj.cn), served by GoGameServer for that host.
 * oauth[test]/token.php gives an access and a refresh token for the authorization code that JJ's
 * hall handed the game (grant_type=authorization_code) or for a refresh token it gave before;
 * api[test]/api.php?method=GetUserInfo answers the JJ user id of an access token. The user id is
 * the same for the same code. Missing or unknown values are refused with 400 and an error.
 * State in memory.
 */
package gogame.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class JJOAuthServer {
	/** JJ user ids by access token and by refresh token */
	private static final Map<String, String> users = new HashMap<String, String>();
	private static int tokens;

	private JJOAuthServer() {
	}

	static synchronized void serve(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String path = exchange.getRequestURI().getPath();
		JSONObject answer;
		try {
			if (path.endsWith("/token.php")) {
				answer = token(query);
			} else if (path.endsWith("/api.php") && "GetUserInfo".equals(query.get("method"))) {
				answer = userInfo(query);
			} else {
				answer = new JSONObject().put("error", "unknown request " + path);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer.has("error") ? 400 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static JSONObject token(Map<String, String> query) throws JSONException {
		String user;
		if (isEmpty(query.get("client_id")) || isEmpty(query.get("app_secret"))) {
			return new JSONObject().put("error", "invalid_client");
		} else if ("authorization_code".equals(query.get("grant_type")) && !isEmpty(query.get("code"))) {
			user = String.valueOf(100000000L + (query.get("code").hashCode() & 0x7fffffffL) % 900000000L);
		} else if ("refresh_token".equals(query.get("grant_type")) && users.containsKey(query.get("refresh_token"))) {
			user = users.get(query.get("refresh_token"));
		} else {
			return new JSONObject().put("error", "invalid_grant");
		}
		tokens++;
		String access = "at" + tokens + Integer.toHexString((query.get("client_id") + user).hashCode());
		String refresh = "rt" + tokens + Integer.toHexString((user + query.get("client_id")).hashCode());
		users.put(access, user);
		users.put(refresh, user);
		return new JSONObject().put("access_token", access).put("refresh_token", refresh).put("expires_in", 7200);
	}

	private static JSONObject userInfo(Map<String, String> query) throws JSONException {
		String user = users.get(query.get("access_token"));
		if (isEmpty(query.get("oauth_consumer_key")) || user == null || !query.get("access_token").startsWith("at")) {
			return new JSONObject().put("error", "invalid access_token");
		}
		return new JSONObject().put("userid", user).put("nickname", "jj" + user);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
