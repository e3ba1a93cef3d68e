/*
 * Tapping a settings grid cell toggles the function at the same position in the activity's list
 * and passes along the cell's image view. The list order must match the grid positions.
 */
package com.tornetor.favorstyle;

import android.view.View;
import android.widget.AdapterView;

import com.tornetor.R;

class SettingItemClickListener implements
		AdapterView.OnItemClickListener {
	final SettingDetailActivity activity;

	SettingItemClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(
			AdapterView<?> parent,
			View view, int position, long id) {
		SettingFunction.toggleItem(
				view.findViewById(R.id.item_image),
				this.activity.functionItems.get(position),
				this.activity);
	}
}
