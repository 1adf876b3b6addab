/*
 * Runs HttpBaseService in Robolectric and checks its binder, its md5 helper and the cookies of its
 * shared static HttpUtils client. The cookie test serves requests from a JDK HttpServer that
 * records each Cookie header. It then sends two GETs through a blocking helper that idles the main
 * looper, and compares the recorded headers.
 */
package com.selbevo.hd.sport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpBaseServiceTest {

	@Test
	public void boundServiceHandsOutItself() {
		// create().bind() runs the service's onCreate and onBind through Robolectric.
		ServiceController<HttpBaseService> controller = Robolectric.buildService(HttpBaseService.class).create().bind();
		HttpBaseService service = controller.get();
		assertSame(service, ((HttpBaseService.HttpBinder) service.onBind(new Intent())).getService());
		// Besides the binder, the created service is expected to be reachable through the static
		// getHttpService.
		assertSame(service, HttpBaseService.getHttpService());
	}

	@Test
	public void md5GivesTheLowercaseHexOfTheUtf8Bytes() {
		// Fixed digests pin the output: lowercase hex, and the second case pins the charset used
		// for non-ASCII text.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", HttpBaseService.md5(""));
		assertEquals("37b6debeb44d4442fcc8b32bf04a4baf", HttpBaseService.md5("运动"));
	}

	@Test
	public void sharedClientSendsTheStoredCookiesUntilCleanCookie() throws Exception {
		final List<String> cookies = new ArrayList<String>();
		// Port 0 lets the system pick a free port, read back later from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// getFirst gives null when no Cookie header was sent, which is what the second
				// request expects.
				cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
				// A length of -1 sends the 200 with no body.
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
		try {
			HttpBaseService service = Robolectric.buildService(HttpBaseService.class).create().get();
			BasicClientCookie cookie = new BasicClientCookie("sid", "42");
			// Domain and path must match the request URL for the client to attach the cookie.
			cookie.setDomain("localhost");
			cookie.setPath("/");
			// Written through a separate PreferencesCookieStore on the service context; the test
			// relies on the shared client reading the same stored cookies.
			new PreferencesCookieStore(service).addCookie(cookie);
			Field field = HttpBaseService.class.getDeclaredField("httpUtils");
			field.setAccessible(true);
			// httpUtils is a private static field, read by reflection with a null target; renaming
			// it breaks this test.
			HttpUtils shared = (HttpUtils) field.get(null);
			String url = "http://localhost:" + server.getAddress().getPort() + "/";
			get(shared, url);
			HttpBaseService.cleanCookie();
			get(shared, url);
			// The first request carries the stored cookie and the second none, so cleanCookie must
			// empty the store the shared client uses.
			assertEquals(Arrays.asList("sid=42", null), cookies);
		} finally {
			server.stop(0);
		}
	}

	private static void get(HttpUtils httpUtils, String url) throws InterruptedException {
		final String[] result = new String[1];
		// Callbacks that post to the main looper run only when the loop below idles it.
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				result[0] = "ok";
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				result[0] = msg;
			}
		});
		// Polls every 50 ms for up to 10000 ms; the one-element array carries the result out of
		// the anonymous callback.
		for (int waited = 0; waited < 10000 && result[0] == null; waited += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A failure message, or null after a timeout, shows in the assertion instead of ok.
		assertEquals("ok", result[0]);
	}
}
