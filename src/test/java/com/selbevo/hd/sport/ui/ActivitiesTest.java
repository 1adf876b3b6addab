/*
 * Drives AppStart, SportInfomationDetailsActivity and the two web view activities in Robolectric.
 * The web clients are taken from the WebView shadow, and their callbacks are called by hand in the
 * order a page load would make them. WebViewActivity is expected to open links in place, grant a
 * database quota, keep its page hidden after an error and finish on back without history.
 * WebViewFristActivity should show its EmptyLayout while a page loads and never finish on back.
 */
package com.selbevo.hd.sport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selbevo.hd.sport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The activities that the manifest names beside the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
	/**
	 * One key-down event reused for every back press; onKeyDown is called directly, so no key-up
	 * follows.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void startAndDetailsShowTheirLayouts() {
		for (Class<? extends Activity> type : new Class[] { AppStart.class, SportInfomationDetailsActivity.class }) {
			Activity activity = Robolectric.buildActivity(type).setup().get();
			// Each activity must have put exactly one root view into the content frame.
			assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		}
	}

	@Test
	public void webViewActivityKeepsLinksAndFinishesWithoutHistory() {
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.map_webview);
		assertEquals("http://m.sportportal.example/", shadowOf(webView).getLastLoadedUrl());
		// No placeholder shows before any page callback.
		assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// True, with the link now the last loaded URL, shows that links open inside this WebView.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://m.sportportal.example/news"));
		assertEquals("http://m.sportportal.example/news", shadowOf(webView).getLastLoadedUrl());
		final long[] quota = new long[1];
		// An estimated database size of 5 MiB (5 << 20) with a current quota of 0; the updater
		// must be handed 10 MiB.
		shadowOf(webView).getWebChromeClient().onExceededDatabaseQuota("http://m.sportportal.example/", "db", 0, 5 << 20, 0,
				new WebStorage.QuotaUpdater() {
					@Override
					public void updateQuota(long newQuota) {
						quota[0] = newQuota;
					}
				});
		assertEquals(10 << 20, quota[0]);

		shadowOf(webView).setCanGoBack(true);
		// With history the back key goes back one page and is consumed without finishing.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadowOf(webView).setCanGoBack(false);
		// Without history the key is still consumed, and the activity finishes.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webViewActivityStaysHiddenAfterALoadError() {
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.map_webview);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// An error with no onPageStarted before it: a toast shows the same error word that
		// EmptyLayout uses, and the later onPageFinished must not reveal the page.
		client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", "http://m.sportportal.example/");
		assertEquals("网络连接错误...", ShadowToast.getTextOfLatestToast());
		client.onPageFinished(webView, "http://m.sportportal.example/");
		assertEquals(View.GONE, webView.getVisibility());
	}

	@Test
	public void firstWebViewActivityShowsItsPlaceholderWhileLoadingAndNeverClosesOnBack() {
		WebViewFristActivity activity = Robolectric.buildActivity(WebViewFristActivity.class).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.map_webview);
		View emptyLayout = activity.findViewById(R.id.empty_layout);
		assertEquals("http://m.sportportal.example/", shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// A load start shows the placeholder and hides the WebView; finishing reverses both.
		client.onPageStarted(webView, "http://m.sportportal.example/", null);
		assertEquals(View.VISIBLE, emptyLayout.getVisibility());
		assertEquals(View.GONE, webView.getVisibility());
		client.onPageFinished(webView, "http://m.sportportal.example/");
		assertEquals(View.GONE, emptyLayout.getVisibility());
		assertEquals(View.VISIBLE, webView.getVisibility());

		// An error between start and finish keeps the placeholder up and the page hidden even
		// after finish.
		client.onPageStarted(webView, "http://m.sportportal.example/a", null);
		client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", "http://m.sportportal.example/a");
		client.onPageFinished(webView, "http://m.sportportal.example/a");
		assertEquals(View.VISIBLE, emptyLayout.getVisibility());
		assertEquals(View.GONE, webView.getVisibility());
		// The next clean load shows the page again, so an error does not carry over to later
		// loads.
		client.onPageStarted(webView, "http://m.sportportal.example/b", null);
		client.onPageFinished(webView, "http://m.sportportal.example/b");
		assertEquals(View.VISIBLE, webView.getVisibility());

		shadowOf(webView).setCanGoBack(true);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		shadowOf(webView).setCanGoBack(false);
		// Without history back is not consumed, and the activity stays open.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertFalse(activity.isFinishing());
	}
}
