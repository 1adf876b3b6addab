/*
 * Shows a fixed start address in a WebView with JavaScript and DOM storage, using EmptyLayout as a
 * loading and error placeholder. onPageStarted hides the WebView and sets the loading state.
 * onPageFinished then shows the page, or, if onReceivedError set the error flag, sets the
 * network-error state. Links open in the same view, and Back only steps through WebView history.
 */
package com.selbevo.hd.sport.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selbevo.hd.sport.R;
import com.selbevo.hd.sport.ui.widget.EmptyLayout;

public class WebViewFristActivity extends Activity {
	private WebView mapWebView;
	private EmptyLayout emptyLayout;
	private final String MAP_HOST = "http://m.sportportal.example/";
	private boolean error = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_frag);
		mapWebView = (WebView) findViewById(R.id.map_webview);
		emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
		initWidget();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initWidget() {
		WebSettings set = mapWebView.getSettings();
		set.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		set.setDomStorageEnabled(true);
		set.setJavaScriptEnabled(true);
		// The client is attached before refresh loads the address, so the first page already gets
		// the loading placeholder.
		mapWebView.setWebViewClient(new MyAndroidWebViewClient());
		mapWebView.setWebChromeClient(new WebChromeClient());
		refresh();
	}

	private void refresh() {
		initData();
	}

	@SuppressLint("JavascriptInterface")
	private void initData() {

		mapWebView.loadUrl(MAP_HOST);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first page, or for any other key, false leaves the key to the activity's default
		// handling.
		boolean result = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (mapWebView.canGoBack()) {
				mapWebView.goBack();
				result = true;
			}
		}
		return result;
	}

	class MyAndroidWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Every load, including links routed through shouldOverrideUrlLoading, starts by
			// switching to the loading state.
			mapWebView.setVisibility(View.GONE);
			emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// After a failed load the placeholder shows the error; the next page starts clean.
			if (!error) {
				emptyLayout.setVisibility(View.GONE);
				mapWebView.setVisibility(View.VISIBLE);
			} else {
				mapWebView.setVisibility(View.GONE);
				emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				error = false;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Toast.makeText(WebViewFristActivity.this, "网络连接错误...", Toast.LENGTH_SHORT).show();
			// onPageFinished reads this flag to show NETWORK_ERROR in place of the page.
			error = true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling makes any page with a certificate error fail to load instead of
			// continuing.
			handler.cancel();
		}
	}

}
