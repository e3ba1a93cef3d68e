/*
 * Builds the icon-editing screen when run: wallpaper as background, the icon loaded from
 * iconSource applied with false as second argument, views prepared, then a non-swipeable pager
 * with three offscreen pages whose position and tab group stay in step through paired listeners.
 */
package com.miraria.control;

import com.miraria.R;

// 初始化编辑图标界面
class EditIconSetup implements Runnable {

	final EditIconActivity activity;

	EditIconSetup(EditIconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		((MyImageView) activity.findViewById(R.id.background)).setImageBitmap(ServerHelper.loadWallpaper(activity));

		activity.applyIcon(activity.loadIcon(activity.iconSource), false);

		activity.initViews();

		activity.viewPager.setAdapter(new EditIconActivity.TabFragmentPagerAdapter(activity.getSupportFragmentManager(), activity));

		activity.viewPager.setOffscreenPageLimit(3);

		activity.viewPager.setScrollEnabled(false);

		// Checked before the listener is attached, so this first selection raises no tab-change
		// callback.
		activity.tabGroup.check(activity.firstTab.getId());

		activity.tabGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));

		activity.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

		activity.applyButton.setOnClickListener(activity);
		activity.closeButton.setOnClickListener(activity);
	}
}
