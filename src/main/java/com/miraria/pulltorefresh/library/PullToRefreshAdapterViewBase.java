/*
 * Supplies the edge tests that PullToRefreshBase checks before a drag may begin, for any
 * AbsListView. A missing or empty adapter always allows a pull at either end. Otherwise the first
 * or last item must be visible and lie fully inside the padding.
 */
package com.miraria.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh for list-like views: a pull may start when the first item shows whole at the
 * top (or the last at the bottom), or when the list is empty.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	@Override
	protected boolean isReadyForPullStart() {
		final T view = getRefreshableView();
		final Adapter adapter = view.getAdapter();
		if (null == adapter || adapter.isEmpty()) {
			return true;
		}
		if (view.getFirstVisiblePosition() == 0) {
			final View first = view.getChildAt(0);
			if (null != first) {
				// Child 0 is the first visible row. With a top padding of 8, a row whose top is 8
				// or more shows whole; a top of 7 means it is partly scrolled off.
				return first.getTop() >= view.getPaddingTop();
			}
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		final T view = getRefreshableView();
		final Adapter adapter = view.getAdapter();
		if (null == adapter || adapter.isEmpty()) {
			return true;
		}
		final int lastVisible = view.getLastVisiblePosition();
		if (lastVisible >= adapter.getCount() - 1) {
			// Child indices count from the first visible position: with positions 10 to 14
			// visible, position 14 is child 4.
			final View last = view.getChildAt(lastVisible - view.getFirstVisiblePosition());
			if (null != last) {
				// The row's bottom must not pass the inner bottom edge: in a view 800 high with
				// bottom padding 10, a bottom of 790 passes and 791 fails.
				return last.getBottom() <= view.getHeight() - view.getPaddingBottom();
			}
		}
		return false;
	}
}
