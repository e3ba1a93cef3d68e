/*
 * Moves the icon editor's pager when a tab radio is checked: the first tab opens page 0, the
 * second page 1, and any other id leaves the pager where it is.
 */
package com.miraria.control;

import android.widget.RadioGroup;

/**
 * Turns the icon editor's pager to the tab just checked.
 */
class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

	final EditIconSetup setup;

	TabCheckedChangeListener(EditIconSetup setup) {
		this.setup = setup;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The tabs and pager are read through setup.activity at every change, so they must exist
		// before the group reports a check.
		if (checkedId == setup.activity.firstTab.getId()) {
			setup.activity.viewPager.setCurrentItem(0);
		} else if (checkedId == setup.activity.secondTab.getId()) {
			setup.activity.viewPager.setCurrentItem(1);
		}
	}
}
