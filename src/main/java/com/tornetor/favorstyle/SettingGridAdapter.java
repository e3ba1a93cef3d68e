/*
 * Binds a list of ActivityData2 to grid cells and serves the drag grid through
 * DragGridBaseAdapter: reorderItems moves an entry in place, and setHideItem blanks one cell.
 * Every state change calls notifyDataSetChanged, so the grid rebinds all visible cells.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornetor.R;
import com.tornetor.data.ActivityData2;

import java.util.ArrayList;

/**
 * The quick-settings detail grid: one cell per toggle, its state drawable (state + position) over
 * its title. Dragging in edit mode reorders the very list it was given, so the screen saves the
 * order the user sees; the dragged cell is left blank while it follows the finger.
 */
class SettingGridAdapter extends BaseAdapter implements DragGridBaseAdapter {
	private final Context context;
	private ArrayList<ActivityData2> items;
	private boolean editMode;
	/**
	 * -1 hides no cell; any other value hides the cell at that position.
	 */
	private int hidePosition = -1;

	SettingGridAdapter(Context context, ArrayList<ActivityData2> items) {
		this.context = context;
		this.items = items;
	}

	void setItems(ArrayList<ActivityData2> items) {
		// The list is kept, not copied, so later reorders write into the caller's list.
		this.items = items;
		notifyDataSetChanged();
	}

	void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	boolean isEditMode() {
		return editMode;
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
		// Ids are positions, so after a reorder an id follows the slot, not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is rebound fully, visibility included, so a hidden cell does not stay
		// hidden when it is reused.
		View view = convertView != null ? convertView : View.inflate(context, R.layout.setting_grid_item, null);
		ActivityData2 item = items.get(position);
		// The background resource id is the sum of the item's state and position values.
		view.findViewById(R.id.item_image).setBackgroundResource(item.getState() + item.getPosition());
		((TextView) view.findViewById(R.id.item_title)).setText(item.getTitle());
		// The activated state lets the drawables in the cell layout show the edit look.
		view.setActivated(editMode);
		view.setVisibility(position == hidePosition ? View.INVISIBLE : View.VISIBLE);
		return view;
	}

	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		// Remove, then insert: moving 0 to 2 in [a,b,c,d] gives [b,c,a,d].
		ActivityData2 moved = items.remove(oldPosition);
		items.add(newPosition, moved);
		notifyDataSetChanged();
	}

	@Override
	public void setHideItem(int hidePosition) {
		this.hidePosition = hidePosition;
		notifyDataSetChanged();
	}
}
