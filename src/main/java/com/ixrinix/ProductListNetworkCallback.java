/*
 * Loads a page of goods into ProductFragment's list. On success, a load with pageNum 0 clears the
 * list first. parseGoods builds ProductItems from each Goods tag and merges them into
 * fragment.items, then the adapter is refreshed and the empty view toggled. A failure shows the
 * empty view only when nothing is listed. onFinish ends the pull-to-refresh spinner, and pageNum
 * advances only after a full page.
 */
package com.ixrinix;

import android.view.View;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

class ProductListNetworkCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final ProductFragment fragment;

    ProductListNetworkCallback(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish(String url) {
        fragment.pullToRefresh.onRefreshComplete();
    }

    @Override
    public void onSuccess(XmlDom response, String rawResponse) {
        // ProductRefreshListener sets pageNum to 0 on pull-down, so the old items are dropped
        // before the fresh page is merged.
        if (fragment.pageNum == 0 && fragment.items != null) {
            fragment.items.clear();
        }
        this.parseGoods(response);
        fragment.adapter.notifyDataSetChanged();
        if (fragment.emptyView != null) {
            if (fragment.items != null && fragment.items.size() != 0) {
                fragment.emptyView.setVisibility(View.GONE);
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds this batch's items, then merges them into fragment.items and decides whether pageNum
     * moves on.
     */
    private void parseGoods(XmlDom response) {
        List<XmlDom> goods = response.tags("Goods");
        List<ProductItem> fetchedItems = new ArrayList<>();
        for (int i = 0; i < goods.size(); ++i) {
            String id = goods.get(i).text("");
            String name = goods.get(i).text("Name");
            String icon = goods.get(i).text("PreviewFile");
            String memo = goods.get(i).text("Memo");
            String remain = goods.get(i).text("RemainNum");
            String sale = goods.get(i).text("SaleNum");
            String price = goods.get(i).text("Price");

            ProductItem item = new ProductItem();
            item.setId(id);
            item.setName(name);
            item.setIcon(icon);
            item.setRemain(remain);
            item.setSale(sale);
            item.setPrice(price);
            item.setMemo(memo);
            // Each item is inserted at index 0, so the batch is reversed: tags A, B, C become C,
            // B, A.
            fetchedItems.add(0, item);
        }

        if (fetchedItems.size() != 0) {
            // Batches go in at the front, so the last partial page sits at indexes 0 to r-1, and
            // its pageNum was not advanced, so that page is fetched again. Removing it keeps those
            // items from appearing twice. Example: pageSize 10 and 23 items give r = 3, so three
            // items are removed. pageSize must be nonzero.
            int r = fragment.items.size() % fragment.pageSize;
            for (int i = 0; i < r; ++i) {
                fragment.items.remove(0);
            }
            fragment.items.addAll(0, fetchedItems);
            // With a short batch pageNum stays, so the next pull-up asks for the same page again.
            if (fetchedItems.size() >= fragment.pageSize) {
                ProductFragment productFragment = fragment;
                productFragment.pageNum++;
            }
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum networkFialEnum, String url, String response) {
        // A failure leaves existing items on screen and shows the empty view only when the list is
        // null or empty.
        if (fragment.emptyView != null && (fragment.items == null || fragment.items.size() == 0)) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart(String url) { }
}
