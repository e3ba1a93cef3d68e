/*
 * Puts DownloadWnd into edit mode on a long press. It checks the row matching the pressed row's
 * key, relabels the edit and delete buttons, shows the clear-all button as re-download, and
 * switches the adapter to edit mode.
 */
package com.velneno.download;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.miraria.R;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener{
	final DownloadWnd activity;
	ItemLongClickListener(DownloadWnd activity) {
		this.activity = activity;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		DownloadInfo taskEntity = activity.tasks.get(position);
		for (int i = 0 ; i < activity.tasks.size(); i++){
			DownloadInfo tempEntry = activity.tasks.get(i);
			// Matches by key instead of using the position directly, and stops at the first row
			// with an equal key, so later duplicates stay unchecked.
			if (tempEntry.getKey().equals(taskEntity.getKey())){
				tempEntry.setChecked(true);
				break;
			}
		}
		activity.editMode = true;
		activity.editButton.setText(activity.getString(R.string.complete));
		activity.clearAllButton.setVisibility(View.VISIBLE);
		activity.deleteButton.setText(activity.getString(R.string.favorite_btn_delete));
		// The grey colours set here are overwritten a few steps later, so both buttons end in the
		// dark colour that updateSelection uses when a row is checked.
		activity.deleteButton.setTextColor(Color.parseColor("#dedede"));
		activity.clearAllButton.setText(activity.getString(R.string.re_download));
		activity.clearAllButton.setTextColor(Color.parseColor("#dedede"));
		activity.deleteButton.setTextColor(Color.parseColor("#52585c"));
		activity.clearAllButton.setTextColor(Color.parseColor("#52585c"));
		activity.adapter.setEditMode(activity.editMode);
		// The long press is consumed, so no item click follows to toggle the check off again.
		return true;
	}
}
