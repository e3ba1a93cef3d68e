/*
 * Maps pull gestures on the detail scroll view to loads: pulling down calls loadData(false, true),
 * and pulling up calls loadData(false, false).
 */
package com.miraria.control;

import android.widget.ScrollView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

class RecommendDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView>
{
	final RecommendDetailFragment fragment;

	RecommendDetailRefreshListener(RecommendDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		fragment.loadData(false, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		fragment.loadData(false, false);
	}
}
