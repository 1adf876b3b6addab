/*
 * Stacks a header, the subclass's refreshable view and a footer vertically, with header and footer
 * at zero height at rest. onInterceptTouchEvent watches each drag and claims it once it passes the
 * touch slop toward an edge the subclass reports as reached; onTouchEvent then sizes the claimed
 * layout with the finger, and on release the layout either refreshes and calls the listener or
 * springs back. The owner ends a refresh with onPullDownRefreshComplete or setHasMoreData.
 */
package com.selbevo.hd.sport.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.selbevo.hd.sport.ui.widget.listview.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载的容器：头部、可刷新的视图和底部上下排列，头部和底部随拉动的距离显示
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final T refreshView;
	private final int touchSlop;
	private OnRefreshListener<T> onRefreshListener;
	private boolean pullLoadEnabled;
	/**
	 * Layout claimed by the current gesture, or null while none is; reset on every ACTION_DOWN.
	 */
	private LoadingLayout pulledLayout;
	/**
	 * Y of the last ACTION_DOWN; all distances are measured from it, so the slop travel counts
	 * toward the pulled height.
	 */
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new HeaderLoadingLayout(context);
		refreshView = createRefreshableView(context);
		footerLayout = new FooterLoadingLayout(context);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Height 0 with weight 1 gives the refreshable view all the space the header and footer
		// leave.
		addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshView() {
		return refreshView;
	}

	public LoadingLayout getFooterLoadingLayout() {
		return footerLayout;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	public void setOnRefreshListener(OnRefreshListener<T> onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void onPullDownRefreshComplete() {
		show(headerLayout, State.RESET);
	}

	/**
	 * False puts the footer in NO_MORE_DATA at its content height; onPull never changes that state
	 * and release keeps it, so only setHasMoreData(true) brings it back to rest.
	 */
	public void setHasMoreData(boolean hasMoreData) {
		show(footerLayout, hasMoreData ? State.RESET : State.NO_MORE_DATA);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulledLayout = null;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pulledLayout == null) {
			float dy = event.getY() - downY;
			// Until a layout is claimed this returns false and events reach the child, so ordinary
			// scrolling is untouched; the footer also needs setPullLoadEnabled(true).
			if (dy > touchSlop && isReadyForPullDown() && headerLayout.getState() != State.REFRESHING) {
				pulledLayout = headerLayout;
			} else if (dy < -touchSlop && pullLoadEnabled && isReadyForPullUp()
					&& footerLayout.getState() != State.REFRESHING) {
				pulledLayout = footerLayout;
			}
		}
		return pulledLayout != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pulledLayout == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			// Clamped at 0, so moving back past the start shrinks the layout to zero instead of
			// pulling the other one; e.g. header claimed with downY 100 and the finger at 300
			// gives height 200.
			int distance = (int) Math.max(0, pulledLayout == headerLayout ? dy : -dy);
			setLayoutHeight(pulledLayout, distance);
			// A content height of 0 would make the scale infinite on any movement, so every pull
			// would count as ready.
			pulledLayout.onPull(distance / (float) pulledLayout.getContentSize());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the claim makes onTouchEvent return false for stray events until the next
			// ACTION_DOWN.
			release(pulledLayout);
			pulledLayout = null;
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Released ready, a layout refreshes and calls the listener; in no more data it stays shown, else
	 * it goes back to rest.
	 */
	private void release(LoadingLayout layout) {
		if (layout.getState() != State.RELEASE_TO_REFRESH) {
			// Every state but RELEASE_TO_REFRESH lands here: PULL_TO_REFRESH from a short pull
			// goes back to rest, and NO_MORE_DATA is kept.
			show(layout, layout.getState() == State.NO_MORE_DATA ? State.NO_MORE_DATA : State.RESET);
		} else {
			show(layout, State.REFRESHING);
			// The listener is optional; any layout other than the header counts as a pull up.
			if (onRefreshListener != null && layout == headerLayout) {
				onRefreshListener.onPullDownToRefresh(this);
			} else if (onRefreshListener != null) {
				onRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	/**
	 * Puts the layout in the state, shown at its content size, or hidden at rest.
	 */
	private void show(LoadingLayout layout, State state) {
		layout.setState(state);
		// A layout left in REFRESHING snaps from the finger distance to its natural height and
		// stays there until the owner ends the refresh.
		setLayoutHeight(layout, state == State.RESET ? 0 : layout.getContentSize());
	}

	private static void setLayoutHeight(View layout, int height) {
		// Relies on the layout params that the constructor's addView calls set.
		layout.getLayoutParams().height = height;
		layout.requestLayout();
	}
}
