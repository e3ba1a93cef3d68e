package com.tornetor.favorstyle;

import android.view.View;
import android.widget.AdapterView;

import com.tornetor.R;
import com.tornetor.data.ActivityData2;

class SettingItemClickListener implements
		AdapterView.OnItemClickListener {
	final SettingDetailActivity activity;

	SettingItemClickListener(SettingDetailActivity paramSettingDetailActivity) {
		this.activity = paramSettingDetailActivity;
	}

	/**
	 * The clicked row's image view and config item are passed to toggle that setting.
	 */
	public void onItemClick(
			AdapterView<?> paramAdapterView,
			View paramView, int position, long paramLong) {
		SettingFunction.toggleItem(
				paramView.findViewById(R.id.item_image),
				(ActivityData2) this.activity.functionItems.get(position),
				this.activity);
	}
}
