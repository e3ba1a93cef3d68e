/*
 * Removes one in-progress search row when it is clicked: it drops its entity from the search
 * adapter's list, redraws the list, then asks the adapter's search center to cancel the search.
 */
package com.ixrinix.app.adapter;

import android.view.View;

import com.miraria.data.SearchContentEntity;

class CancelSearchListener implements View.OnClickListener {

	final SearchAdapter adapter;
	private final SearchContentEntity entity;

	CancelSearchListener(SearchAdapter adapter, SearchContentEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		this.adapter.items.remove(entity);
		this.adapter.notifyDataSetChanged();
		
		this.adapter.searchCenter.cancelSearch();
	}
}
