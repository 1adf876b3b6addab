package com.selbevo.hd.sport.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selbevo.hd.sport.R;

/**
 * Placeholder shown over a page while it loads: a progress bar and a word (view_error_layout).
 */
public class EmptyLayout extends LinearLayout {
	/** The loading state, the one state that the layout has. */
	public static final int NETWORK_LOADING = 2;

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.view_error_layout, this);
	}

	public void setErrorType(int type) {
		if (type == NETWORK_LOADING) {
			setVisibility(View.VISIBLE);
		}
	}

	public void dismiss() {
		setVisibility(View.GONE);
	}

	public void setOnLayoutClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}
}
