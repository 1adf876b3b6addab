/*
 * Base for the header and footer: it inflates the given layout, keeps one state and calls the
 * subclass's onStateChanged with the new and old states only on a real change. PullToRefreshBase
 * drives it through onPull and setState and sizes it by getContentSize.
 */
package com.selbevo.hd.sport.ui.widget.listview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 下拉刷新、上拉加载的布局：PullToRefreshBase 按拉动的距离显示它，拉过内容的高度即可松开刷新
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {
	private final View content;
	private State state = State.RESET;

	public LoadingLayout(Context context, int layoutId, int contentId) {
		super(context);
		View.inflate(context, layoutId, this);
		content = findViewById(contentId);
	}

	@Override
	public void setState(State state) {
		// Setting the same state again is ignored, so subclasses see each transition once.
		if (this.state != state) {
			State oldState = this.state;
			this.state = state;
			onStateChanged(state, oldState);
		}
	}

	@Override
	public State getState() {
		return state;
	}

	/**
	 * Past its content size a pull is ready to refresh; refreshing and no more data stay as they are.
	 */
	@Override
	public void onPull(float scaleOfLayout) {
		if (state != State.REFRESHING && state != State.NO_MORE_DATA) {
			// The scale is the pulled distance over the content height; example: a 60 px content
			// pulled 90 px gives 1.5, so RELEASE_TO_REFRESH, while 45 px gives 0.75,
			// PULL_TO_REFRESH.
			setState(scaleOfLayout > 1 ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
		}
	}

	@Override
	public int getContentSize() {
		return content.getHeight();
	}

	protected abstract void onStateChanged(State state, State oldState);
}
