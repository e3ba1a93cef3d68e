/*
 * Builds one ImageView per pager page inside a centred horizontal row and keeps the icon of the
 * shown page in the selected state. setViewPager registers the indicator as the pager's page
 * listener, rebuilds the icons from the adapter and marks the current page; after that only
 * onPageSelected changes the selection, while scroll events are ignored.
 */
package com.miraria.lib.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of icons, one a page, taken from the pager's {@link IconPagerAdapter}; the icon of the
 * current page is selected.
 */
public class IconPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout iconsLayout;
	private ViewPager viewPager;

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		iconsLayout = new LinearLayout(context);
		iconsLayout.setGravity(Gravity.CENTER);
		addView(iconsLayout, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		// ViewPager keeps a single listener set this way, so this replaces any registered before.
		view.setOnPageChangeListener(this);
		iconsLayout.removeAllViews();
		// The pager must already have an adapter and it must implement IconPagerAdapter, or this
		// cast or the getCount call fails.
		IconPagerAdapter adapter = (IconPagerAdapter) view.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(adapter.getIconResId(i));
			iconsLayout.addView(icon);
		}
		setCurrentItem(view.getCurrentItem());
	}

	private void setCurrentItem(int item) {
		for (int i = 0; i < iconsLayout.getChildCount(); i++) {
			// Exactly one icon is selected, or none when item is out of range; a state-list
			// drawable on the icon is what shows the difference.
			iconsLayout.getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
