/*
 * Forwards taps on list rows to BaseItemListActivity.onListItemClick.
 */
package com.ixrinix.app.base;

import android.view.View;
import android.widget.AdapterView;

import com.ixrinix.app.adapter.SettingListAdapter.BaseItem;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final BaseItemListActivity activity;
	
	ItemClickListener(BaseItemListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// For a BaseItem row, the position argument carries the item's id field, not the row
		// index. Other rows pass a null item and the real position.
		if (item instanceof BaseItem) {
			BaseItem baseItem = (BaseItem) item;
			activity.onListItemClick(parent, v, baseItem, baseItem.id, id);
		} else {
			activity.onListItemClick(parent, v, null, position, id);
		}
	}
}
