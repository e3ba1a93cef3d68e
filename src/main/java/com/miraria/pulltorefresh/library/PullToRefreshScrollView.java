/*
 * Supplies a ScrollView as the refreshable view and decides from its scroll offset whether a pull
 * may begin at either edge.
 */
package com.miraria.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView: a pull may start when it is scrolled to its top (or its
 * bottom).
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		final ScrollView view = getRefreshableView();
		final View child = view.getChildAt(0);
		if (null != child) {
			// The end counts as reached once the offset covers the child's overflow. With a 1500
			// px child in a 600 px view, this is true from scrollY 900.
			return view.getScrollY() >= child.getHeight() - view.getHeight();
		}
		// With no child there is nothing to scroll, so no pull from the end is allowed.
		return false;
	}
}
