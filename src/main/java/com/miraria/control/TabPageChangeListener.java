/*
 * Keeps the edit screen's tab group in step with its pager: page 0 checks the first tab, page 1
 * the second, and any other position leaves the check unchanged; scroll callbacks do nothing.
 */
package com.miraria.control;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final EditIconSetup setup;

	TabPageChangeListener(EditIconSetup setup) {
		this.setup = setup;
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			setup.activity.tabGroup.check(setup.activity.firstTab.getId());
		} else if (position == 1) {
			setup.activity.tabGroup.check(setup.activity.secondTab.getId());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
}
