/*
 * Forwards long presses on list rows to BaseItemListActivity.onListItemLongClick, choosing the
 * position argument the same way as ItemClickListener.
 */
package com.ixrinix.app.base;

import android.view.View;
import android.widget.AdapterView;

import com.ixrinix.app.adapter.SettingListAdapter.BaseItem;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BaseItemListActivity activity;
	
	ItemLongClickListener(BaseItemListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof BaseItem) {
			BaseItem baseItem = (BaseItem) item;
			activity.onListItemLongClick(parent, v, baseItem, baseItem.id, id);
		} else {
			activity.onListItemLongClick(parent, v, null, position, id);
		}
		// Returning true marks every long press as handled, even when the activity keeps the
		// default no-op, so no further long-click handling follows it.
		return true;
	}
}
