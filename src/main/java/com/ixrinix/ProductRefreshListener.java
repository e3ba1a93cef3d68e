/*
 * Pull-to-refresh listener for the product list. Pulling down resets pageNum to 0, so the next
 * load replaces the list. Pulling up keeps pageNum, so the load fetches the current page. Both
 * directions hide the soft keyboard first.
 */
package com.ixrinix;

import android.widget.ListView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

class ProductRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ProductFragment fragment;

    ProductRefreshListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.pageNum = 0;
        Setting.hideInputMethod(fragment.context);
        fragment.loadGoods(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Setting.hideInputMethod(fragment.context);
        fragment.loadGoods(false);
    }
}
