/*
 * Pull listener for the template section's scroll view. A pull down reloads the data with
 * loadData(false), and a pull up does nothing.
 */
package com.ixrinix;

import android.widget.ScrollView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

/**
 * 主题专区模板刷新数据
 */
class DecorMobanRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView>
{
    final DecorMobanFragment fragment;

    DecorMobanRefreshListener(final DecorMobanFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshview)
    {
        fragment.loadData(false);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshview)
    {
    }
}
