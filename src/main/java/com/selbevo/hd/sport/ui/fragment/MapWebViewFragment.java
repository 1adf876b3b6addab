/*
 * Loads the map page into a WebView with JavaScript and DOM storage turned on. onCreateView finds
 * the view and calls initWidget, which installs the client and loads MAP_HOST through refresh and
 * initData. The client attaches the InJS and injectedObject bridges while a page on the map
 * server's scheme, host and port is loading, and removes them for any other page. After each load
 * it runs a script that clicks the page's open layout toggler.
 */
package com.selbevo.hd.sport.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selbevo.hd.sport.R;

public class MapWebViewFragment extends Fragment {
	private WebView mapWebView;
	private final String MAP_HOST = "http://map-server.example:88/Fitness/index";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_map_web_detail_frag, container, false);

		mapWebView = (WebView) view.findViewById(R.id.map_webview);
		// Hidden here and shown only by onPageFinished, so the user never sees the page before it
		// has finished loading.
		mapWebView.setVisibility(View.INVISIBLE);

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

	/**
	 * Matches scheme, host and port against MAP_HOST and ignores the path. Uri.getPort gives -1
	 * for a URL with no port, so the same host without ":88" is not a map page; a null scheme or
	 * host never matches.
	 */
	private boolean isMapPage(String url) {
		if (url == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri map = Uri.parse(MAP_HOST);
		return map.getScheme().equalsIgnoreCase(page.getScheme())
				&& map.getHost().equalsIgnoreCase(page.getHost())
				&& map.getPort() == page.getPort();
	}

	final class InJavaScript {

		@JavascriptInterface
		public void runOnAndroidJavaScript() {

			Handler handler = new Handler();

			handler.post(new Runnable() {

				public void run() {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "13000000000"));
					startActivity(intent);
					Toast.makeText(getActivity(), "InJS:", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	class JsObject {
		@Override
		@JavascriptInterface
		public String toString() {
			return "injectedObject";
		}
	}

	class MyAndroidWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (isMapPage(url)) {
				mapWebView.addJavascriptInterface(new InJavaScript(), "InJS"); // 将InJavaScript对象映射到页面上的InJS对象上
				mapWebView.addJavascriptInterface(new JsObject(), "injectedObject"); // 将JsObject对象映射到页面上的injectedObject对象上
			} else {
				mapWebView.removeJavascriptInterface("InJS");
				mapWebView.removeJavascriptInterface("injectedObject");
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// a bridge change reaches only the next load, so it is dropped before another site loads
			if (!isMapPage(url)) {
				mapWebView.removeJavascriptInterface("InJS");
				mapWebView.removeJavascriptInterface("injectedObject");
			}
			// Loading the URL here and returning true keeps every link inside this WebView instead
			// of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// collapse the page's open layout panel, then show the page
			mapWebView.loadUrl("javascript:$('.ui-layout-toggler-open').trigger('click')");
			mapWebView.setVisibility(View.VISIBLE);
		}
	}

}
