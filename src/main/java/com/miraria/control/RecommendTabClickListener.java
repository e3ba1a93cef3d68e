/*
 * Asks the current page's fragment whether a click on tab i should be intercepted. With no adapter
 * or no fragment at the current position, it returns false.
 */
package com.miraria.control;

import com.miraria.lib.viewpagerindicator.TabPageIndicator;

class RecommendTabClickListener implements TabPageIndicator.OnTabClickListener
{
	final RecommendCenter center;

	RecommendTabClickListener(RecommendCenter center) {
		this.center = center;
	}

	@Override
	public boolean onTabClick(int i) {
		int j = center.viewPager.getCurrentItem();
		return center.pagerAdapter != null && center.pagerAdapter.getItem(j) != null && ((RecommendBaseFragment) center.pagerAdapter
				.getItem(j)).interceptSwitch(i);
	}
}
