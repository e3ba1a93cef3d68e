/*
 * Builds the five-row settings list and acts on its rows. onCreateView rebuilds items from the
 * shared preferences every time, so both switches show their stored values. SettingAdapter draws
 * each row and attaches SettingItemClickListener2, which calls back into onSwitchChanged or
 * onItemClick. Row positions double as the TYPE_ constants, so the order in which items are added
 * must match them.
 */
package com.ixrinix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.control.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The decor center's settings: new-message and new-theme notifications (switches read by
 * {@link NotifyService}), clearing the cache, inviting friends, entering an invitation code.
 * A row's type is its position; type 0 needs a login ({@link SettingItemClickListener2}).
 */
public class SettingFragment extends BaseFragment {
	/**
	 * These equal the rows' positions in items; saveSettings, onSwitchChanged and onItemClick
	 * index or switch on them.
	 */
	static final int TYPE_MESSAGE = 0, TYPE_NEW_THEME = 1, TYPE_CLEAR = 2, TYPE_INVITE = 3, TYPE_CODE = 4;

	ProgressDialog progressDialog;
	Handler clearHandler = new ClearCacheHandler(this);
	private SharedPreferences preferences;
	private final List<SettingItem> items = new ArrayList<SettingItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		preferences = context.getSharedPreferences(Setting.prefsName, Context.MODE_PRIVATE);
		// Cleared first so that recreating the view does not add the rows twice.
		items.clear();
		// Both switches default to on until the user turns them off.
		items.add(new SettingItem(R.string.decorm_setting_message, "icon", preferences.getBoolean("isCheckMessage", true)));
		items.add(new SettingItem(R.string.decorm_setting_new_theme, "icon", preferences.getBoolean("isCheckNewTheme", true)));
		items.add(new SettingItem(R.string.decorm_setting_clear, "text", false));
		items.add(new SettingItem(R.string.decorm_setting_invite, "text", false));
		items.add(new SettingItem(R.string.decorm_setting_code, "text", false));
		ListView list = (ListView) inflater.inflate(R.layout.decorm_setting, null);
		list.setAdapter(new SettingAdapter());
		return list;
	}

	/** Stores the switch of row {@code type}. */
	void saveSettings(int type) {
		// Any type other than TYPE_MESSAGE writes the new-theme key, so call this only for rows 0
		// and 1, after the item's checked flag has been changed.
		String key = type == TYPE_MESSAGE ? "isCheckMessage" : "isCheckNewTheme";
		// commit writes to storage before returning.
		preferences.edit().putBoolean(key, items.get(type).checked).commit();
	}

	/** A switch changed: store it, and run the notify service while any switch is on. */
	void onSwitchChanged(int type) {
		saveSettings(type);
		Intent service = new Intent(context, NotifyService.class);
		// E.g. messages off and new themes on starts the service; both off stops it.
		if (items.get(TYPE_MESSAGE).checked || items.get(TYPE_NEW_THEME).checked) {
			context.startService(service);
		} else {
			context.stopService(service);
		}
	}

	void onItemClick(int type, SettingItem item) {
		// The two switch rows have no case here and do nothing in this method.
		switch (type) {
		case TYPE_CLEAR:
			new MessageDialog(context).setTitleText(context.getString(R.string.Tips))
					.setMessageText(context.getString(R.string.decorm_clear_confirm))
					.setIconId(R.drawable.icon_question)
					.setConfirmButton(context.getString(R.string.Confirm), new ClearDataClickListener(this))
					.setCancelButton(context.getString(R.string.Cancel), new SettingCancelClickListener(this)).show();
			break;
		case TYPE_INVITE:
			startActivity(new Intent(context, DecorTaskShareFriendActivity.class));
			break;
		case TYPE_CODE:
			startActivity(new Intent(context, InVitationCodeActivity.class));
			break;
		}
	}

	static class SettingItem {
		/**
		 * A string resource id, set as the row's text.
		 */
		final int title;
		/**
		 * "icon" rows show the checkbox image; every other row hides it.
		 */
		final String viewType;
		boolean checked;

		SettingItem(int title, String viewType, boolean checked) {
			this.title = title;
			this.viewType = viewType;
			this.checked = checked;
		}
	}

	static class ViewHolder {
		TextView title;
		ImageView checkBox;
	}

	class SettingAdapter extends BaseAdapter {
		final SettingFragment fragment = SettingFragment.this;

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder stored as the tag, which saves repeating the view
			// lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.decorm_setting_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.setting_title);
				holder.checkBox = (ImageView) convertView.findViewById(R.id.setting_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SettingItem item = items.get(position);
			holder.title.setText(item.title);
			if (item.viewType == "icon") {
				holder.checkBox.setVisibility(View.VISIBLE);
				// The checked flag picks the opened or closed checkbox drawable.
				holder.checkBox.setBackgroundResource(item.checked ? R.drawable.ic_comm_checkbox_opened
						: R.drawable.ic_comm_checkbox_closed);
			} else {
				// GONE makes the hidden checkbox take no space.
				holder.checkBox.setVisibility(View.GONE);
			}
			// A fresh listener on each bind carries this row's position, item and holder, so the
			// click acts on the right row even after the view is recycled.
			convertView.setOnClickListener(new SettingItemClickListener2(this, position, item, holder));
			return convertView;
		}
	}
}
