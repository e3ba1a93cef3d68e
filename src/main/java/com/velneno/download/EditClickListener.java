/*
 * Toggles the window's editMode field and relabels and recolours its edit, delete and clear-all
 * buttons for the new mode. It then hands the mode to the adapter last, so the adapter's full
 * redraw sees the updated check marks.
 */
package com.velneno.download;

import android.graphics.Color;
import android.view.View;

import com.miraria.R;

/**
 * The edit button: enters edit mode (nothing checked yet, so delete and re-download are grey) or
 * leaves it, unchecking every task.
 */
class EditClickListener implements View.OnClickListener {
	final DownloadWnd activity;

	EditClickListener(DownloadWnd activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editMode = !activity.editMode;
		if (activity.editMode) {
			activity.editButton.setText(activity.getString(R.string.complete));
			activity.clearAllButton.setVisibility(View.VISIBLE);
			activity.clearAllButton.setText(activity.getString(R.string.re_download));
			activity.deleteButton.setText(activity.getString(R.string.favorite_btn_delete));
			activity.deleteButton.setTextColor(Color.parseColor("#dedede"));
			activity.clearAllButton.setTextColor(Color.parseColor("#dedede"));
		} else {
			// Check marks are cleared before the adapter redraws, so leaving edit mode shows no
			// checked rows and the next edit starts with none.
			for (DownloadInfo task : activity.tasks) {
				task.setChecked(false);
			}
			activity.editButton.setText(activity.getString(R.string.favorite_btn_edit));
			activity.clearAllButton.setVisibility(View.GONE);
			activity.deleteButton.setText(activity.getString(R.string.clear_all));
			activity.deleteButton.setTextColor(Color.parseColor("#52585c"));
		}
		activity.adapter.setEditMode(activity.editMode);
	}
}
