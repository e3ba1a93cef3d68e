/*
 * Forwards a tap on the app icon grid to the fragment's icon-selection listener, passing the
 * Drawable stored at the tapped position; positions with no Drawable are ignored.
 */
package com.miraria.control;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

/**
 * 应用图标列表项点击监听器
 */
class AppsIconItemClickListener2 implements AdapterView.OnItemClickListener
{
	final AppsIconFragment fragment;

	AppsIconItemClickListener2(AppsIconFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Drawable item = fragment.getIconAt(position);
		if (item != null) {
			fragment.iconSelectListener.onIconSelected(item);
		}
	}
}
