/*
 * Drives HttpTask.doPost against a local HttpServer on a free port, counting requests in hits and
 * catching the listener's answer in result. post blocks through SdkTestSupport.await until
 * onResponse sets answered, and tearDown stops the server after each test. The tests pin the retry
 * rules: 200 answers the body after one request, 500 answers the text "500" at once, any other
 * status is tried three times and then answers null, and a refused connection answers null.
 */
package cn.welleno.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.welleno.SdkTestSupport;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
	private HttpServer server;
	/**
	 * The handler runs on the server's own thread, so the count is kept in an AtomicInteger.
	 */
	private final AtomicInteger hits = new AtomicInteger();
	/**
	 * A one-element array, so the anonymous listener can store the answer it receives.
	 */
	private final String[] result = new String[1];
	/**
	 * Set only by onResponse; the await condition polls it, so onCancelled alone would never end
	 * post.
	 */
	private boolean answered;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** A local server answering every post with this status, counting the posts. */
	private String serve(final int status) throws IOException {
		// Port 0 lets the system pick a free port; the backlog of 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				hits.incrementAndGet();
				// The request body is read in full before the response is sent.
				exchange.getRequestBody().readAllBytes();
				byte[] body = "{\"state\":{\"code\":1}}".getBytes();
				exchange.sendResponseHeaders(status, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		// The handler sits on "/", so the fixed path here is accepted like any other.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/interface_v2.php";
	}

	private void post(String url) throws Exception {
		new HttpTask(RuntimeEnvironment.getApplication()).doPost(url, "{}", new HttpListener() {
			@Override
			public void onResponse(String respStr) {
				result[0] = respStr;
				answered = true;
			}

			@Override
			public void onCancelled() {
			}
		});
		// Waits until onResponse has run, whether it delivered a body, "500" or null.
		SdkTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answered;
			}
		});
	}

	@Test
	public void okAnswersTheBody() throws Exception {
		post(serve(200));
		assertEquals("{\"state\":{\"code\":1}}", result[0]);
		assertEquals(1, hits.get());
	}

	@Test
	public void otherCodesAreTriedThreeTimesThenNull() throws Exception {
		post(serve(404));
		assertNull(result[0]);
		assertEquals(3, hits.get());
	}

	@Test
	public void serverErrorAnswers500AtOnce() throws Exception {
		post(serve(500));
		assertEquals("500", result[0]);
		assertEquals(1, hits.get());
	}

	@Test
	public void refusedConnectionAnswersNull() throws Exception {
		// Binding port 0 and closing the socket at once yields a port that nothing is listening
		// on, so the post is refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		post("http://127.0.0.1:" + port + "/interface_v2.php");
		assertNull(result[0]);
	}
}
