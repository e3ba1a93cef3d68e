/*
 * Pull listener for the online font grid. Each pull hides the soft keyboard first; then a pull
 * down calls refresh and a pull up calls loadMore.
 */
package com.ixrinix;

import android.widget.GridView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

class DecorFontRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

	final DecorFontFragment fragment;

	DecorFontRefreshListener(DecorFontFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshview) {
		// 下拉刷新
		Setting.hideInputMethod(fragment.context);
		fragment.refresh();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshview) {
		Setting.hideInputMethod(fragment.context);
		fragment.loadMore();
	}
}
