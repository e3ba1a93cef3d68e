/*
 * Builds one equal-width text tab per pager page, with the adapter's icon above the title when it
 * offers one, and keeps the tab of the shown page selected and scrolled into view. setViewPager
 * makes the indicator the pager's listener and rebuilds the tabs; a tap passes through the
 * optional OnTabClickListener and then moves the pager, whose onPageSelected callback is what
 * updates the selection.
 */
package com.miraria.lib.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraria.R;

/**
 * A row of tabs, one a page, with the page title (and the icon of an {@link IconPagerAdapter}).
 * The tab of the current page is selected; tapping a tab opens its page unless the
 * {@link OnTabClickListener} keeps the current one.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	/** Told of a tap on a tab before the pager switches. */
	public interface OnTabClickListener {
		/** @return true to stay on the current page */
		boolean onTabClick(int index);
	}

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private OnTabClickListener tabClickListener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Few tabs share the whole width; many scroll.
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		tabClickListener = listener;
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		// ViewPager keeps a single listener set this way, so this replaces any registered before.
		view.setOnPageChangeListener(this);
		tabLayout.removeAllViews();
		// The pager needs an adapter before this call; its count is read directly.
		PagerAdapter adapter = view.getAdapter();
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
		// State sets are matched in order, so the selected colour must come before the empty set,
		// which matches every state.
		ColorStateList textColors = new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_selected }, new int[0] },
				new int[] { getResources().getColor(R.color.indicator_selected_text),
						getResources().getColor(R.color.indicator_text) });
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(textColors);
			tab.setText(adapter.getPageTitle(i));
			if (null != iconAdapter) {
				tab.setCompoundDrawablesWithIntrinsicBounds(0, iconAdapter.getIconResId(i), 0, 0);
			}
			tab.setOnClickListener(new TabClickListener(i));
			// Width 0 with weight 1 splits the row evenly among the tabs when they fit.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		}
		setCurrentItem(view.getCurrentItem());
	}

	private void setCurrentItem(int item) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			final View tab = tabLayout.getChildAt(i);
			tab.setSelected(i == item);
			// Example: a 400 px view and a 100 px tab whose left edge is at 600 scroll to 600 -
			// 150 = 450, which puts the tab's centre at the view's centre.
			if (i == item) {
				// Scrolls the selected tab to the middle when the row is wider than the view.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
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

	private final class TabClickListener implements View.OnClickListener {
		private final int index;

		TabClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (null != tabClickListener && tabClickListener.onTabClick(index)) {
				return;
			}
			// Only the pager moves here; the tab's selected state follows when the pager reports
			// onPageSelected.
			viewPager.setCurrentItem(index);
		}
	}
}
