/*
 * Starts MainActivity before each test and checks each tab by what it shows and does: the sports
 * list with its scroll images and pull gestures, the map tab's script bridge, and the web tab's
 * placeholder, back key and release on destroy. Tabs are switched by clicking the buttons
 * MainActivity builds, drags are sent as motion events to the refresh container, and the main
 * looper is idled after each step so fragment transactions and posted work settle before the
 * asserts.
 */
package com.selbevo.hd.sport.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selbevo.hd.sport.R;
import com.selbevo.hd.sport.ui.MainActivity;
import com.selbevo.hd.sport.ui.SportInfomationDetailsActivity;
import com.selbevo.hd.sport.ui.widget.listview.FooterLoadingLayout;
import com.selbevo.hd.sport.ui.widget.listview.ILoadingLayout.State;
import com.selbevo.hd.sport.ui.widget.listview.LoadingLayout;
import com.selbevo.hd.sport.ui.widget.listview.PullToRefreshBase;
import com.selbevo.hd.sport.ui.widget.listview.PullToRefreshList;
import com.selbevo.hd.sport.ui.widget.scrollimage.ImageScroll;
import com.selbevo.hd.sport.utils.PullTip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * The four tabs of the launcher activity and the jobs of their fragments.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	/**
	 * Rebuilt before every test; the destroy test clears both fields.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Lets the first tab's fragment transaction and posted work finish before any view is
		// checked.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private WebView showTab(int index) {
		((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(index).performClick();
		idle();
		// map_webview is looked up in the whole activity, so it gives the WebView of whichever tab
		// is shown; tabs 1 and 3 both use that id.
		return (WebView) activity.findViewById(R.id.map_webview);
	}

	private String nextStartedActivity() {
		// Pops the next recorded intent, so each call checks one more started activity, in order.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private void drag(View view, float fromY, float toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// The first move of 30 px toward the target is where the container can claim the drag, and
		// the second move, to toY, sets the pulled height from the down point; e.g. 100 to 300
		// moves to 130, then 300, a pull of 200.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, fromY + Math.signum(toY - fromY) * 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
	}

	private void release(View view, float y) {
		// Idles after ACTION_UP so a refresh the listener starts can finish before the next check.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, y, 0));
		idle();
	}

	private static int drawableOf(View dot) {
		// Tells a focused dot from a normal one by the resource its drawable was made from.
		return shadowOf(((ImageView) dot).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startsWithTheSportsListUnderItsScrollImages() {
		// Tab 0 is shown at launch.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof SportsInformationFragment);
		assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
		ListView list = ((PullToRefreshList) activity.findViewById(R.id.listview)).getRefreshView();
		// One header row plus eight items; the header row holds the scroll images, so data row i
		// sits at adapter position 1 + i.
		assertEquals(1 + 8, list.getCount());
		for (int i = 0; i < 8; i++) {
			// The eight rows are titled with their own index, 0 to 7.
			assertEquals(String.valueOf(i), ((TextView) list.getAdapter().getView(1 + i, null, list)).getText().toString());
		}
		ImageScroll pager = (ImageScroll) list.findViewById(R.id.myvp);
		LinearLayout dots = (LinearLayout) list.findViewById(R.id.vb);
		// Four pages and four dots, one of each per entity.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		// The title TextView is the page FrameLayout's second child, added after the image.
		assertEquals("指引你的瑜伽资深大师的指引你的瑜伽资", ((TextView) ((ViewGroup) pager.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals(R.drawable.dot_focused, drawableOf(dots.getChildAt(0)));

		// Changing the page moves the focused dot through the page change listener.
		pager.setCurrentItem(2);
		assertEquals(R.drawable.dot_normal, drawableOf(dots.getChildAt(0)));
		assertEquals(R.drawable.dot_focused, drawableOf(dots.getChildAt(2)));

		// A list row and a pager page both open the details activity.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(SportInfomationDetailsActivity.class.getName(), nextStartedActivity());
		pager.getChildAt(0).performClick();
		assertEquals(SportInfomationDetailsActivity.class.getName(), nextStartedActivity());
	}

	@Test
	public void pullingTheListRefreshesAndLoads() {
		PullToRefreshList refreshList = (PullToRefreshList) activity.findViewById(R.id.listview);
		// Child 0 is the header, the first view the constructor adds.
		LoadingLayout header = (LoadingLayout) refreshList.getChildAt(0);
		drag(refreshList, 100, 300);
		// A 200 px pull is ready, so the header's content must be shorter than 200 px.
		assertEquals(State.RELEASE_TO_REFRESH, header.getState());
		String tip = ((TextView) header.findViewById(R.id.pull_to_refresh_header_text)).getText().toString();
		// The tip was picked when the pull left RESET.
		assertTrue(tip, Arrays.asList(PullTip.tips).contains(tip));
		release(refreshList, 300);
		// The tab's pull-down refresh is expected to have finished within the idle, putting the
		// header back at rest and zero height.
		assertEquals(State.RESET, header.getState());
		assertEquals(0, header.getHeight());

		ListView list = refreshList.getRefreshView();
		// Scrolling to the last item puts the list at its bottom edge, so a drag up can claim the
		// footer.
		list.setSelection(list.getCount() - 1);
		idle();
		FooterLoadingLayout footer = (FooterLoadingLayout) refreshList.getFooterLoadingLayout();
		drag(refreshList, 300, 100);
		release(refreshList, 100);
		// The footer can be claimed only with pull load enabled; the tab then ends in
		// NO_MORE_DATA, which keeps the footer at its content height.
		assertEquals(State.NO_MORE_DATA, footer.getState());
		assertEquals("没有更多数据了", ((TextView) footer.findViewById(R.id.pull_to_load_footer_hint_textview)).getText().toString());
		assertTrue(footer.getHeight() > 0);
	}

	@Test
	public void aShortPullSpringsBackWithoutRefreshing() {
		PullToRefreshList refreshList = (PullToRefreshList) activity.findViewById(R.id.listview);
		final int[] refreshes = new int[1];
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshes[0]++;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshes[0]++;
			}
		});
		LoadingLayout header = (LoadingLayout) refreshList.getChildAt(0);
		// A 40 px pull stays under the header's content height, so it only reaches
		// PULL_TO_REFRESH.
		drag(refreshList, 100, 140);
		assertEquals(State.PULL_TO_REFRESH, header.getState());
		release(refreshList, 140);
		// not at the end of the list, a drag up shows no footer
		drag(refreshList, 300, 100);
		release(refreshList, 100);
		// Neither the short pull nor the unclaimed drag up called the listener, and both layouts
		// are back at rest.
		assertEquals(0, refreshes[0]);
		assertEquals(State.RESET, header.getState());
		assertEquals(0, header.getHeight());
		assertEquals(State.RESET, refreshList.getFooterLoadingLayout().getState());
	}

	@Test
	public void mapTabLoadsTheMapAndBridgesItsPagesOnly() {
		// Tab 1 loads the map page, with the WebView invisible until a page finishes.
		WebView webView = showTab(1);
		assertEquals("http://map-server.example:88/Fitness/index", shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, webView.getVisibility());
		WebViewClient client = shadowOf(webView).getWebViewClient();

		client.onPageStarted(webView, "http://map-server.example:88/Fitness/detail", null);
		// A page start on the map's own host and port installs both JavaScript interfaces.
		assertNotNull(shadowOf(webView).getJavascriptInterface("injectedObject"));
		MapWebViewFragment.InJavaScript inJs = (MapWebViewFragment.InJavaScript) shadowOf(webView).getJavascriptInterface("InJS");
		client.onPageFinished(webView, "http://map-server.example:88/Fitness/detail");
		// After finishing, a javascript: URL is loaded to click the page's layout toggler, and the
		// WebView becomes visible.
		assertEquals("javascript:$('.ui-layout-toggler-open').trigger('click')", shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, webView.getVisibility());

		// Called as the page's script would call it; after the idle it has started a call intent
		// and shown a toast.
		inJs.runOnAndroidJavaScript();
		idle();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13000000000", call.getDataString());
		assertEquals("InJS:", ShadowToast.getTextOfLatestToast());

		// The same host on another port counts as foreign, and both interfaces are removed.
		client.onPageStarted(webView, "http://map-server.example:8080/Fitness/index", null);
		assertNull(shadowOf(webView).getJavascriptInterface("InJS"));
		assertNull(shadowOf(webView).getJavascriptInterface("injectedObject"));

		// a link from the map to another site drops the bridge before that site loads
		client.onPageStarted(webView, "http://map-server.example:88/Fitness/index", null);
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://other.example/"));
		assertEquals("http://other.example/", shadowOf(webView).getLastLoadedUrl());
		assertNull(shadowOf(webView).getJavascriptInterface("InJS"));
		assertNull(shadowOf(webView).getJavascriptInterface("injectedObject"));
	}

	@Test
	public void webTabShowsItsPageAndHandsBackToItsHistory() {
		// Tab 3 loads its start page; the start and finish of each load toggle the WebView and the
		// EmptyLayout.
		WebView webView = showTab(3);
		View emptyLayout = activity.findViewById(R.id.empty_layout);
		assertEquals("http://m.baidu.com/", shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, "http://m.baidu.com/", null);
		assertEquals(View.GONE, webView.getVisibility());
		assertEquals(View.VISIBLE, emptyLayout.getVisibility());
		client.onPageFinished(webView, "http://m.baidu.com/");
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals(View.GONE, emptyLayout.getVisibility());

		shadowOf(webView).setCanGoBack(true);
		// Back is dispatched as a down and up pair, so MainActivity.onKeyDown offers it to the web
		// tab first; with history the WebView goes back once and the activity stays.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertTrue(!activity.isFinishing());
		shadowOf(webView).setCanGoBack(false);
		// Without history the key falls through and the activity finishes.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webTabShowsALoadErrorAndTheNextPageAgain() {
		WebView webView = showTab(3);
		View emptyLayout = activity.findViewById(R.id.empty_layout);
		TextView word = (TextView) activity.findViewById(R.id.tv_error_layout);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, "http://m.baidu.com/", null);
		// An error during a load: the toast and EmptyLayout show the error word, and finishing
		// does not reveal the page.
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "lookup", "http://m.baidu.com/");
		assertEquals("网络连接错误...", ShadowToast.getTextOfLatestToast());
		client.onPageFinished(webView, "http://m.baidu.com/");
		assertEquals(View.GONE, webView.getVisibility());
		assertEquals(View.VISIBLE, emptyLayout.getVisibility());
		assertEquals("网络连接错误...", word.getText().toString());

		// The next load switches the word back to loading and shows the page when it finishes.
		client.onPageStarted(webView, "http://m.baidu.com/s", null);
		assertEquals("加载中...", word.getText().toString());
		client.onPageFinished(webView, "http://m.baidu.com/s");
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals(View.GONE, emptyLayout.getVisibility());
	}

	@Test
	public void aDestroyedWebTabLetsItsWebViewGo() {
		// Only a weak reference is kept, so the test itself does not hold the WebView.
		WeakReference<WebView> webView = new WeakReference<WebView>(showTab(3));
		controller.pause().stop().destroy();
		// Clearing these fields drops the test's own strong paths to the activity and its views.
		controller = null;
		activity = null;
		// System.gc is only a request, so it is made up to 20 times until the reference clears.
		for (int i = 0; i < 20 && webView.get() != null; i++) {
			System.gc();
		}
		// A cleared reference means nothing static or long-lived still holds the web tab's WebView
		// after destroy.
		assertNull(webView.get());
	}
}
