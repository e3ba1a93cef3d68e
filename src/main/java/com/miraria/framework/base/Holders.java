/*
 * Groups the view holders that list adapters keep on recycled rows, so each row's child views are
 * looked up only once.
 */
package com.miraria.framework.base;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miraria.control.MyImageView;

/**
 * View holders of the list rows.
 */
public class Holders {

	/**
	 * Views of one settings row; reset hides every optional part so a recycled row shows only
	 * what its new item sets.
	 */
	public static class ItemHolder {
		public TextView title, message, cue0, cue1, badge;
		public MyImageView icon, mask;
		public CheckBox checkBox;

		/**
		 * Call before binding an item: a recycled row keeps the visibility its previous item gave,
		 * and the title is the only part left shown.
		 */
		public void reset() {
			title.setVisibility(View.VISIBLE);
			icon.setVisibility(View.GONE);
			mask.setVisibility(View.GONE);
			message.setVisibility(View.GONE);
			cue0.setVisibility(View.GONE);
			cue1.setVisibility(View.GONE);
			badge.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
		}
	}
}
