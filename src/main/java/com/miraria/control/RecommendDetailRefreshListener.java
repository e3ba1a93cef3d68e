package com.miraria.control;

import android.widget.ScrollView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

class RecommendDetailRefreshListener implements PullToRefreshBase.d<ScrollView>
{
	final RecommendDetailFragment fragment;

	RecommendDetailRefreshListener(RecommendDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(PullToRefreshBase<ScrollView> refreshView) {
		// The first pull action loads with true as the second flag; the second action passes
		// false.
		fragment.loadData(false, true);
	}

	@Override
	public void b(PullToRefreshBase<ScrollView> refreshView) {
		fragment.loadData(false, false);
	}
}
