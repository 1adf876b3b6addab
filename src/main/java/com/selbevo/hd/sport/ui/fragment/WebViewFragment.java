/*
 * Shows a web page in a WebView, with an EmptyLayout that displays the loading and error states.
 * Each load hides the WebView and shows loading. onReceivedError sets the error flag, and
 * onPageFinished then shows either the page or the network error state and clears the flag. The
 * WebView is held statically so the host can pass the back key to onKeyDown, and onDestroyView
 * clears it.
 */
package com.selbevo.hd.sport.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selbevo.hd.sport.R;
import com.selbevo.hd.sport.ui.widget.EmptyLayout;

public class WebViewFragment extends Fragment {
	private static WebView mapWebView;
	private final String MAP_HOST = "http://m.baidu.com/";
	/**
	 * Set by onReceivedError, then read and reset by onPageFinished. This relies on the error
	 * callback arriving before the finish callback of the same load.
	 */
	private boolean error = false;
	private EmptyLayout emptyLayout;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_web_frag, container, false);
		mapWebView = (WebView) view.findViewById(R.id.map_webview);
		
		emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);

		initWidget();
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initWidget() {
		
		WebSettings settings = mapWebView.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);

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

	class MyAndroidWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mapWebView.setVisibility(View.GONE);
			emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeping link loads in this WebView means each one passes through onPageStarted and
			// shows the loading state again.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(!error){
				emptyLayout.setVisibility(View.GONE);
				mapWebView.setVisibility(View.VISIBLE);
			}else {
				mapWebView.setVisibility(View.GONE);
				emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				error = false;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Toast.makeText(getActivity(), "网络连接错误...", Toast.LENGTH_SHORT).show();
			error = true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancels the load on every certificate error instead of proceeding.
			handler.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mapWebView = null;
	}

	/**
	 * Returns true only when the key is Back and the WebView has history, after stepping back one
	 * page. Otherwise it returns false and leaves the key to the caller. It needs a created view,
	 * since onDestroyView sets mapWebView to null.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && mapWebView.canGoBack()) {
			mapWebView.goBack(); // goBack()表示返回WebView的上一页面
			result = true;
		}
		return result;
	}

}
