/*
 * Lists exchangeable goods page by page in a pull-to-refresh list. onCreateView builds the list
 * over the items list, wires the refresh and row-click listeners, and fetches the current page at
 * once. loadGoods sends pageNum and pageSize, and ProductListNetworkCallback handles the reply.
 * The adapter holds the same items object, so replies must change that list in place for the rows
 * to show them.
 */
package com.ixrinix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.util.XmlDom;
import com.ixrinix.app.adapter.GoodsAdapter;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods modou can be exchanged for (GetGoodsList.aspx): pull down reloads the first page,
 * pull up loads the next; a row opens {@link ProductDetail}.
 */
public class ProductFragment extends BaseFragment {
	List<ProductItem> items = new ArrayList<ProductItem>();
	GoodsAdapter adapter;
	TextView emptyView;
	PullToRefreshListView pullToRefresh;
	int pageNum = 0;
	/**
	 * Parsed once when the fragment is created; a non-numeric pageSizeSmall would throw
	 * NumberFormatException here.
	 */
	int pageSize = Integer.parseInt(ApiEndpoints.pageSizeSmall);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.decorm_product_list, null);
		emptyView = (TextView) root.findViewById(R.id.product_empty);
		pullToRefresh = (PullToRefreshListView) root.findViewById(R.id.product_listview);
		// BOTH enables pulling down as well as pulling up.
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefresh.setOnRefreshListener(new ProductRefreshListener(this));
		adapter = new GoodsAdapter(context, items);
		pullToRefresh.setAdapter(adapter);
		pullToRefresh.getRefreshableView().setOnItemClickListener(new ProductItemClickListener(this));
		// The first load shows the progress indicator and asks for page 0 unless pageNum was
		// changed before the view was built.
		loadGoods(true);
		return root;
	}

	void loadGoods(boolean showProgress) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", pageNum);
		params.put("pagesize", pageSize);
		NetworkUtils.request(context, ApiEndpoints.goodsListUrl, params, XmlDom.class, showProgress,
				new ProductListNetworkCallback(this));
	}
}
