/*
 * Inflates view_error_layout into itself and switches between a loading look, spinner plus loading
 * word, and an error look, word only. setErrorType always makes the layout visible, and dismiss
 * hides it again.
 */
package com.selbevo.hd.sport.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbevo.hd.sport.R;

/**
 * Placeholder shown over a page while it loads, a progress bar and a word, or after it failed, the
 * word alone (view_error_layout).
 */
public class EmptyLayout extends LinearLayout {
	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.view_error_layout, this);
	}

	public void setErrorType(int type) {
		// Any type other than NETWORK_LOADING, whether NETWORK_ERROR or an unknown value, gives
		// the error look.
		boolean loading = type == NETWORK_LOADING;
		findViewById(R.id.animProgress).setVisibility(loading ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.tv_error_layout)).setText(loading ? "加载中..." : "网络连接错误...");
		setVisibility(View.VISIBLE);
	}

	public void dismiss() {
		setVisibility(View.GONE);
	}

	public void setOnLayoutClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}
}
