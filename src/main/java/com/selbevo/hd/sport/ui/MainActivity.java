/*
 * Builds one equal-width button per fragment in the tabs row and, on a click, replaces
 * realtabcontent with the matching fragment, starting with the first. The index of the shown tab
 * is kept, so that onKeyDown can offer keys to a WebViewFragment before the default handling.
 */
package com.selbevo.hd.sport.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selbevo.hd.sport.R;
import com.selbevo.hd.sport.ui.fragment.MapWebViewFragment;
import com.selbevo.hd.sport.ui.fragment.SportsInformationFragment;
import com.selbevo.hd.sport.ui.fragment.VenueWebViewFragment;
import com.selbevo.hd.sport.ui.fragment.WebViewFragment;

/**
 * 主界面：底部四个标签，点击显示对应的页面，运动资讯在前
 */
public class MainActivity extends FragmentActivity {
	private final Fragment[] fragments = { new SportsInformationFragment(), new MapWebViewFragment(),
			new VenueWebViewFragment(), new WebViewFragment() };
	/**
	 * Labels pair with fragments by index; the loop runs over fragments, so this array needs at
	 * least as many entries.
	 */
	private final String[] labels = { "运动资讯", "地图", "场馆详情", "网页" };
	private int current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs);
		for (int i = 0; i < fragments.length; i++) {
			final int index = i;
			Button tab = new Button(this);
			tab.setText(labels[i]);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
			// Width 0 with weight 1 splits the row evenly among the buttons.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		showTab(0);
	}

	private void showTab(int index) {
		current = index;
		// The same fragment instances are put back on every click, so each keeps its fields
		// between visits.
		getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragments[index]).commit();
	}

	/** 网页标签显示时，返回键先交给 WebViewFragment */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed here only when the current tab holds a WebViewFragment and its
		// static onKeyDown reports it handled; every other key or tab gets the default handling.
		if (fragments[current] instanceof WebViewFragment && WebViewFragment.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
