/*
 * Shows a fixed start address in a WebView with JavaScript, DOM storage, database and app cache
 * enabled, all stored under the application's cache directory. onCreate hides the placeholder
 * layout and calls initWidget, which configures the view and then loads the address through
 * refresh and initData. MyAndroidWebViewClient keeps every link inside this view, and its error
 * flag, set by onReceivedError and read by onPageFinished, hides a page whose load failed. Back
 * walks the WebView history, then closes the activity.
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
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selbevo.hd.sport.R;
import com.selbevo.hd.sport.ui.widget.EmptyLayout;

import java.io.File;

public class WebViewActivity extends Activity {
	private WebView mapWebView;
	private EmptyLayout emptyLayout;
	private boolean error = false;
	private static final String MAP_HOST = "http://m.sportportal.example/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_frag);
		mapWebView = (WebView) findViewById(R.id.map_webview);
		emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
		// This page never uses the placeholder for loading or error states, so the toast is the
		// only sign of a failure.
		emptyLayout.setVisibility(View.GONE);
		initWidget();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	protected void initWidget() {
		WebSettings set = mapWebView.getSettings();
		set.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		set.setDomStorageEnabled(true);
		set.setJavaScriptEnabled(true);
		set.setRenderPriority(RenderPriority.HIGH);// 提高渲染的优先级
		set.setCacheMode(WebSettings.LOAD_DEFAULT);
		set.setDatabaseEnabled(true);// 可以读取数据库缓存
		set.setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，我设的是8M
		set.setDatabasePath(getCacheDir().getPath());
		set.setAppCachePath(getCacheDir().getPath());
		set.setAppCacheEnabled(true);
		set.setAllowContentAccess(true);// 是否可访问Content Provider的资源
		set.setAllowFileAccess(true);// 是否可访问本地文件

		mapWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mapWebView.setScrollbarFadingEnabled(true);
		mapWebView.setWebViewClient(new MyAndroidWebViewClient());
		mapWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
					long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				// Each time the quota is exceeded, the new quota is twice the estimate, so an
				// estimate of 5 MB grants 10 MB.
				quotaUpdater.updateQuota(estimatedSize * 2);// 增加2倍缓存大小
			}
		});
		// refresh only forwards to initData, so setup ends by starting the first load.
		refresh();
	}

	private void refresh() {
		initData();
	}

	@SuppressLint("JavascriptInterface")
	private void initData() {

		mapWebView.loadUrl(MAP_HOST);
	}

	/** 按下返回键时，WebView 有上一页则后退，否则关闭页面 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than Back return false so that default handling still runs.
		boolean result = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (mapWebView.canGoBack()) {
				mapWebView.goBack(); // goBack()表示返回WebView的上一页面
				result = true;
			} else if (!mapWebView.canGoBack()) {
				// With no history left, Back closes the activity instead of leaving the first page
				// showing.
				finish();
				result = true;

			}
		}
		return result;
	}

	class MyAndroidWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading in the same view and returning true keeps navigation inside this WebView
			// rather than passing the link to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// A failed page stays hidden; the next page starts clean.
			if (!error) {
				mapWebView.setVisibility(View.VISIBLE);
			} else {
				mapWebView.setVisibility(View.GONE);
				error = false;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Toast.makeText(WebViewActivity.this,"网络连接错误...", Toast.LENGTH_SHORT).show();
			// onPageFinished reads this to hide the WebView rather than show what the failed load
			// rendered.
			error = true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling makes any page with a certificate error fail to load instead of
			// continuing.
			handler.cancel();
		}
	}

	/**
	 * Returns the application context's cache directory, which initWidget uses for both the
	 * database and app cache paths.
	 */
	@Override
	public File getCacheDir() {
		return getApplicationContext().getCacheDir();
	}
}
