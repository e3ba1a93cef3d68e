/*
 * Shows one product taken from the launching intent's extras and sends the request that exchanges
 * it. onCreate fills the views from those extras and hands the shown stock to
 * BuyProductClickListener. exchange builds the request from the "virtual_product_id" extra and a
 * user name, and ExchangeNetworkCallback receives the reply. The extras are the screen's only
 * input, so whatever starts it must set them first.
 */
package com.ixrinix;

import android.os.Bundle;
import android.widget.TextView;

import com.androidquery.util.XmlDom;
import com.ixrinix.app.base.BaseTitleBar;
import com.miraria.R;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One product of {@link ProductFragment} (extras name, remain, price, sale, memo, icon, the id and
 * "virtual_product_id"); its button exchanges it for modou (Exchange.aspx), result in
 * {@link ExchangeNetworkCallback}.
 */
public class ProductDetail extends BaseTitleBar {
	/** The server's answer to the last exchange: "1" done, "2" too few modou, "4" none left. */
	String result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById lookups below, or they return null.
		setContentView(R.layout.decorm_product_detail);
		String name = getIntent().getStringExtra("name");
		String remain = getIntent().getStringExtra("remain");
		setTitle(name);
		((TextView) findViewById(R.id.product_name)).setText(name);
		((TextView) findViewById(R.id.product_price)).setText(
				String.format(getString(R.string.example_price), getIntent().getStringExtra("price")));
		((TextView) findViewById(R.id.product_stock)).setText(getString(R.string.example_stock_name)
				+ String.format(getString(R.string.example_sold), remain, getIntent().getStringExtra("sale")));
		((TextView) findViewById(R.id.product_memo)).setText(getIntent().getStringExtra("memo"));
		// Loads the icon address through the inherited query object: no memory cache, a file
		// cache, no target width, and the default icon as the fallback.
		query.id(R.id.product_icon).image(getIntent().getStringExtra("icon"), false, true, 0, R.drawable.bg_comm_default_icon);
		// The remaining stock shown here is passed on so the click listener gets the same value.
		findViewById(R.id.product_exchange).setOnClickListener(new BuyProductClickListener(this, remain));
	}

	/** Asks the server to exchange this product for the user's modou. */
	void exchange(ProductDetail self, String userName) {
		String goodsId = self.getIntent().getStringExtra("virtual_product_id");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserName", userName);
		params.put("GoodsId", goodsId);
		// The fingerprint covers the user name followed directly by the goods id, e.g. "amy" and
		// "42" give the fingerprint of "amy42".
		params.put("FingerPrint", UserInfo.createFingerPrint(userName + goodsId));
		// true shows a progress indicator while the request runs.
		NetworkUtils.request(self, ApiEndpoints.exchangeUrl, params, XmlDom.class, true,
				new ExchangeNetworkCallback(self));
	}

	@Override
	protected boolean isOverlay() {
		return false;
	}
}
