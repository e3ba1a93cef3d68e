/*
 * Shows the drawables held in nsIcon as square image cells. getCount follows nsIcon's size, and
 * getView puts the entry at each position into a reused ImageView that is mItemWidth by
 * mItemWidth.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miraria.mobiletool.NoSortHashtable;

public class AppsIconItemAdapter extends BaseAdapter {

	private static final String TAG = "AppsIconItemAdapter";
	private static final boolean DEBUG = false;

	private Context mContext;
	/**
	 * Public so callers fill it directly; after changing it, they must call notifyDataSetChanged
	 * for attached views to follow.
	 */
	public NoSortHashtable nsIcon = new NoSortHashtable();
	private int mItemWidth;
	
	public AppsIconItemAdapter(Context context, int itemWidth) {
		mContext = context;
		mItemWidth = itemWidth;
	}

	@Override
	public int getCount() {
		return nsIcon != null ? nsIcon.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// The position goes straight to nsIcon.get, and getView casts that entry to Drawable, so
		// every stored value must be a Drawable.
		return nsIcon.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {// 新建一个显示图片控件
			ImageView img = new ImageView(mContext);
			img.setLayoutParams(new AbsListView.LayoutParams(mItemWidth,mItemWidth));
			
			// FIT_XY stretches each drawable to fill the square cell, ignoring its aspect ratio.
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView = img;
		}

		((ImageView) convertView).setImageDrawable((Drawable) nsIcon.get(position));
		return convertView;
	}

	public static class IconItemInfo {
		public String resourceName;
	}
}
