/*
 * Connects pull gestures on the detail page's scroll view to its comments: pulling down reloads
 * them and pulling up loads the next batch, and both calls pass false.
 */
package com.ixrinix;

import android.widget.ScrollView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

class DecorDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView>
{
    final DecorDetail detail;

    DecorDetailRefreshListener(DecorDetail decorDetail)
    {
        detail = decorDetail;
    }

	/**
     * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshview)
	{
		detail.loadComments(false);
	}

	/**
     * 加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshview)
	{
		detail.loadMoreComments(false);
	}
}
