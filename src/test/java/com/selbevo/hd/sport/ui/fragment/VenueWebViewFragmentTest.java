/*
 * Robolectric tests of the venue tab's WebView, each opening the third tab of MainActivity and
 * reading the WebView's shadow: a page from a local HttpServer must load as HTML data with its
 * closed togglers switched to open, no server must give an error toast and an invisible, empty
 * view, and a link to another site must remove the JavaScript bridges.
 */
package com.selbevo.hd.sport.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selbevo.hd.sport.R;
import com.selbevo.hd.sport.ui.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The venue tab fetches its page from map-server.example:88, which the test's hosts file points at
 * this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueWebViewFragmentTest {

	private static WebView showVenueTab() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the work that setup posted to the main thread, so the tab strip is in place before
		// it is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(2).performClick();
		// Runs the work the click posted, so the venue fragment and its map_webview exist before
		// the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		return (WebView) activity.findViewById(R.id.map_webview);
	}

	private static ShadowWebView.LoadDataWithBaseURL waitForData(WebView webView, int millis) throws InterruptedException {
		// The page is fetched on another thread and handed to the WebView through a post to the
		// main looper, so this polls every 50 ms and idles the looper each time; with 10000 it
		// tries at most 200 times, and null means nothing arrived in time.
		for (int waited = 0; waited < millis && shadowOf(webView).getLastLoadDataWithBaseURL() == null; waited += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(webView).getLastLoadDataWithBaseURL();
	}

	@Test
	public void loadsTheFetchedPageWithItsTogglersOpen() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 88), 0);
		server.createContext("/Fitness/index", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] page = "<div class=\"ui-layout-toggler-closed\"></div><div class=\"ui-layout-toggler-west-closed\">场馆</div>"
						.getBytes(StandardCharsets.UTF_8);
				// The length counts bytes: the two Chinese characters take six bytes in UTF-8, not
				// two.
				exchange.sendResponseHeaders(200, page.length);
				exchange.getResponseBody().write(page);
				exchange.close();
			}
		});
		server.start();
		try {
			ShadowWebView.LoadDataWithBaseURL data = waitForData(showVenueTab(), 10000);
			// The base URL is the server root, not the /Fitness/index path that was fetched.
			assertEquals("http://map-server.example:88/", data.baseUrl);
			assertEquals("<div class=\"ui-layout-toggler-open\"></div><div class=\"ui-layout-toggler-west-open\">场馆</div>", data.data);
			assertEquals("text/html", data.mimeType);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void withoutTheServerNothingIsLoadedAndTheErrorIsShown() throws Exception {
		WebView webView = showVenueTab();
		// Nothing listens on port 88 in this test, so the fetch fails and the WebView is left
		// without data.
		assertNull(waitForData(webView, 1000));
		assertEquals(View.INVISIBLE, webView.getVisibility());
		assertTrue(shadowOf(webView).getLastLoadedUrl() == null);
		assertEquals("网络连接错误...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLinkToAnotherSiteDropsTheBridgeBeforeItLoads() {
		WebView webView = showVenueTab();
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, "http://map-server.example:88/Fitness/detail", null);
		assertNotNull(shadowOf(webView).getJavascriptInterface("InJS"));
		// True means the client handles the link itself: it loads the other site's URL and removes
		// both JavaScript interfaces first.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://other.example/"));
		assertEquals("http://other.example/", shadowOf(webView).getLastLoadedUrl());
		assertNull(shadowOf(webView).getJavascriptInterface("InJS"));
		assertNull(shadowOf(webView).getJavascriptInterface("injectedObject"));
	}
}
