/*
 * Header that PullToRefreshBase shows above the list. On each state change it sets a hint text and
 * the progress bar, and each time a pull starts from rest it shows a random tip from PullTip.tips.
 */
package com.selbevo.hd.sport.ui.widget.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selbevo.hd.sport.R;
import com.selbevo.hd.sport.utils.PullTip;

import java.util.Random;

/**
 * 下拉刷新的头部：提示当前状态，每次拉出时显示一条 PullTip.tips
 */
public class HeaderLoadingLayout extends LoadingLayout {
	private final TextView hintView;
	private final TextView tipView;
	private final View progressBar;
	private final Random random = new Random();

	public HeaderLoadingLayout(Context context) {
		super(context, R.layout.pull_to_refresh_header, R.id.pull_to_refresh_header_content);
		hintView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
		tipView = (TextView) findViewById(R.id.pull_to_refresh_header_text);
		progressBar = findViewById(R.id.pull_to_refresh_header_progressbar);
	}

	@Override
	protected void onStateChanged(State state, State oldState) {
		// Leaving RESET marks a new pull, so the tip changes once per pull rather than on every
		// move; an empty PullTip.tips would make nextInt throw.
		if (oldState == State.RESET) {
			tipView.setText(PullTip.tips[random.nextInt(PullTip.tips.length)]);
		}
		progressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.INVISIBLE);
		switch (state) {
		case PULL_TO_REFRESH:
			hintView.setText(R.string.pull_to_refresh_header_hint_normal);
			break;
		case RELEASE_TO_REFRESH:
			hintView.setText(R.string.pull_to_refresh_header_hint_ready);
			break;
		case REFRESHING:
			hintView.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		// NO_MORE_DATA and RESET keep the previous hint.
		default:
			break;
		}
	}
}
