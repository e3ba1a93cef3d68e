/*
 * Pull listener for the search scroll view. Both directions hide the soft keyboard, and only a
 * pull down reloads, through loadData(false).
 */
package com.ixrinix;

import android.widget.ScrollView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

class DecorSearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView>
{
    final DecorSearchFragment fragment;

    DecorSearchRefreshListener(final DecorSearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshview)
    {
        // 下拉刷新
        Setting.hideInputMethod(fragment.context);
        fragment.loadData(false);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshview)
    {
        // 加载更多
        Setting.hideInputMethod(fragment.context);
    }
}
