/*
 * Backs an alphabetic grid of app entries. Each AppInfo becomes an app cell (icon, name, delete
 * button, click handlers), a section header cell or a transparent blank cell, chosen by its label.
 * Cells are recycled through a ViewHolder kept in the view tag. Edit mode is read from the
 * controller's static flag on every bind, so code that changes it calls notifyDataSetChanged
 * afterwards. Sections are numbered by the first character of each item's sort letter.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.miraria.control.MyImageView;
import com.tornetor.R;

import java.util.List;

public class FavorAdapter extends BaseAdapter implements SectionIndexer,
		PagedViewIcon.IconListener {
	/**
	 * The caller's list is stored as given; it must be non-null while the grid is attached,
	 * because getCount calls size on it directly.
	 */
	private List<AppInfo> items = null;
	Context context;
	PinYinPagedViewController host;

	public FavorAdapter(Context context, List<AppInfo> items,
			PinYinPagedViewController host) {
		this.context = context;
		this.host = host;
		this.items = items;
	}

	public void setItems(List<AppInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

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
		// The position doubles as the id, so ids are not stable across setItems.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView);
	}

	/**
	 * Returns convertView unchanged, possibly null, when the list is null or the position is past
	 * its end.
	 */
	private View bindView(int position, View convertView) {
		View result = convertView;

		if (items != null && position < items.size()) {
			final AppInfo info = items.get(position);
			ViewHolder holder = null;

			// Only a new view is inflated and has its children looked up; a recycled view brings
			// its holder in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.vertical_grid_item,
						null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.catalogTitle = (TextView) convertView
						.findViewById(R.id.title_layout_catalog);
				holder.deleteButton = (MyImageView) convertView
						.findViewById(R.id.iv_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Three cases: an empty label gives a blank cell at alpha 0, the label "Letter" gives
			// a header showing the sort letter, and any other label gives a normal app cell.
			if (!TextUtils.isEmpty(info.label)) {
				if (!info.label.equals("Letter")) {
					if (host.editMode) {
						holder.deleteButton.setVisibility(View.VISIBLE);
					} else {
						holder.deleteButton.setVisibility(View.GONE);
					}
					// Listeners are set again on every bind because a recycled view still holds
					// the listeners of the item it last showed.
					holder.deleteButton
							.setOnClickListener(new UninstallClickListener(
									this, info));
					holder.catalogTitle.setVisibility(View.GONE);
					convertView
							.setOnLongClickListener(new EditModeLongClickListener(
									this));
					convertView.setOnClickListener(new ItemClickListener(this,
							info));
					holder.iconView.setImageBitmap(info.iconBitmap);
					holder.nameText.setText(info.label);
					holder.nameText.setVisibility(View.VISIBLE);
					holder.iconView.setVisibility(View.VISIBLE);
				} else {
					bindPlaceholder(convertView, info, holder);
					holder.catalogTitle.setVisibility(View.VISIBLE);
					holder.catalogTitle.setText(info.getSortLetter());
					holder.deleteButton.setVisibility(View.GONE);
				}
				// Alpha goes back to 1 because a recycled view may last have been a blank cell set
				// to 0.
				convertView.setAlpha(1);
			} else {
				bindPlaceholder(convertView, info, holder);
				holder.deleteButton.setVisibility(View.GONE);
				convertView.setAlpha(0);
			}

			result = convertView;
		}

		return result;
	}

	/**
	 * Hides the name and icon and installs do-nothing listeners, which replaces any left by an
	 * earlier app cell; the no-op long click still consumes the press, so these cells never start
	 * edit mode.
	 */
	private void bindPlaceholder(View view, AppInfo info, ViewHolder holder) {
		holder.nameText.setText("");
		holder.nameText.setVisibility(View.INVISIBLE);
		holder.iconView.setVisibility(View.INVISIBLE);
		view.setOnLongClickListener(new NoOpLongClickListener(this));
		view.setOnClickListener(new NoOpClickListener(this));
	}

	static final class ViewHolder {
		public MyImageView deleteButton;
		public TextView nameText;
		public TextView catalogTitle;
		public ImageView iconView;
	}

	/**
	 * The section is the char code of the first sort character, e.g. "B" gives 66; every sort
	 * letter must be non-empty.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return items.get(position).getSortLetter().charAt(0);
	}

	/**
	 * Linear scan for the first item whose sort letter starts with the section's char, using the
	 * same encoding as above; returns -1 when no item matches.
	 */
	@Override
	public int getPositionForSection(int section) {
		int result = -1;

		for (int i = 0; i < getCount(); i++) {
			String sortStr = items.get(i).getSortLetter();
			char firstChar = sortStr.charAt(0);

			if (firstChar == section) {
				result = i;
				break;
			}
		}

		return result;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public void onIconChanged(PagedViewIcon view) {
	}
}
