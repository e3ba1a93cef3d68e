/*
 * Pull listener for the local font grid. Both directions hide the soft keyboard, but only a pull
 * down reloads, through loadFonts(false).
 */
package com.ixrinix;

import android.widget.GridView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

/**
 *  本地字体查看中，刷新数据事件
 */
class DecorFontLocalRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    final DecorFontLocalFragment fragment;

    DecorFontLocalRefreshListener(final DecorFontLocalFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<GridView> refreshview)
    {
        // 下拉刷新
        Setting.hideInputMethod(fragment.context);
        fragment.loadFonts(false);
    }

	@Override
    public void onPullUpToRefresh(final PullToRefreshBase<GridView> refreshview)
	{
        // No data call is made here, so pulling up only hides the keyboard.
        Setting.hideInputMethod(fragment.context);
	}
}
