/*
 * Feeds a ViewPager from a list of ready-made views: each page is the view at its position, added
 * to the container on demand and removed when dropped. Every page reports the same indicator
 * drawable, so each page gets an identical dot.
 */
package com.ixrinix;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.miraria.R;
import com.miraria.lib.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the emoji panel (chat and mood screens): one prepared view per page; the indicator
 * shows one dot per page.
 */
public class ChatViewPagerAdapter extends PagerAdapter implements IconPagerAdapter {
	private final ArrayList<View> pageViews;

	public ChatViewPagerAdapter(ArrayList<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is the view itself, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pageViews.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getIconResId(int index) {
		return R.drawable.fos_common_indicator;
	}
}
