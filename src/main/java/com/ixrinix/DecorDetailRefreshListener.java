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
		// Pull down reloads the whole detail.
		detail.loadDetail(false);
	}

	/**
     * 加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshview)
	{
		// The flag is cleared before loading so the comments are added as a next page rather than
		// replacing the first.
		detail.isFirstPage = false;
		detail.loadComments(false);
	}
}
