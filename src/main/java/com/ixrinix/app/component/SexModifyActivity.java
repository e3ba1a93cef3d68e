/*
 * Shows the sex options as a single-choice checkbox list, with the row of the session user's
 * current value checked at start. A row tap moves the check to that row. The title-bar button
 * writes the checked row id back into the session user and closes the screen, setting a result
 * only when the value changed.
 */
package com.ixrinix.app.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixrinix.app.adapter.CommCheckBoxAdapter;
import com.ixrinix.app.adapter.SettingListAdapter;
import com.ixrinix.app.base.BaseItemListActivity;
import com.miraria.R;
import com.miraria.data.UserInfo;

/**
 * Single choice of the user's sex; the row id is the sex value. Saving writes it into the session
 * and answers the caller with the field type 6.
 */
public class SexModifyActivity extends BaseItemListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.comm_sex);
		setTitleRightText(R.string.comm_save);
	}

	@Override
	protected void loadItems() {
		adapter = new CommCheckBoxAdapter(context, resources.getStringArray(R.array.account_sex_options),
				R.drawable.bg_comm_check, CommCheckBoxAdapter.CheckEnum.single);
		// getSexValue is an int and is matched against row ids, so the stored value must equal a
		// row id for any row to start checked.
		adapter.setChecked(LoginActivity.getUserInfo(context).getSexValue(), true);
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View v, SettingListAdapter.BaseItem item, int position, long id) {
		if (item != null) {
			// Clearing every row before checking the tapped one leaves exactly one row checked.
			adapter.clearChecked(false);
			adapter.setChecked(item.id, true);
		}
	}

	@Override
	protected void onTitleRightClick() {
		int[] ids = adapter.getCheckedIds();
		if (ids.length > 0) {
			UserInfo user = LoginActivity.getUserInfo(context);
			// ids[0] is the one checked row; it is stored as text, e.g. id 1 becomes "1". An
			// unchanged value sets no result, so the caller gets the default RESULT_CANCELED.
			if (user.getSexValue() != ids[0]) {
				user.sex = String.valueOf(ids[0]);
				Intent ret = new Intent();
				ret.putExtra("data", 6);
				setResult(Activity.RESULT_OK, ret);
			}
		}
		// Finishes in every case, including when no row is checked.
		finish();
	}

	@Override
	protected boolean isOverlay() {
		return false;
	}
}
