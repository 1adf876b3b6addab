/*
 * Footer that PullToRefreshBase shows below the list. LoadingLayout calls onStateChanged once per
 * real state change, and this class maps each state to a hint text and shows the progress bar only
 * while refreshing.
 */
package com.selbevo.hd.sport.ui.widget.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selbevo.hd.sport.R;

/**
 * 上拉加载的底部：提示当前状态，没有更多数据时显示 setNoMoreDataText 给的文字
 */
public class FooterLoadingLayout extends LoadingLayout {
	private final TextView hintView;
	private final View progressBar;
	private CharSequence noMoreDataText;

	public FooterLoadingLayout(Context context) {
		super(context, R.layout.pull_to_load_footer, R.id.pull_to_load_footer_content);
		hintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
		progressBar = findViewById(R.id.pull_to_load_footer_progressbar);
		// Defaults to the string resource; text set later through setNoMoreDataText shows on the
		// next change into NO_MORE_DATA, not while that state is already shown.
		noMoreDataText = context.getString(R.string.pull_to_refresh_no_more_data);
	}

	public void setNoMoreDataText(CharSequence noMoreDataText) {
		this.noMoreDataText = noMoreDataText;
	}

	@Override
	protected void onStateChanged(State state, State oldState) {
		progressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.INVISIBLE);
		switch (state) {
		case PULL_TO_REFRESH:
			hintView.setText(R.string.pull_to_refresh_header_hint_normal2);
			break;
		case RELEASE_TO_REFRESH:
			hintView.setText(R.string.pull_to_refresh_footer_hint_ready);
			break;
		case REFRESHING:
			hintView.setText(R.string.pull_to_refresh_header_hint_loading);
			break;
		case NO_MORE_DATA:
			hintView.setText(noMoreDataText);
			break;
		// RESET changes no text; only the progress bar is hidden above.
		default:
			break;
		}
	}
}
