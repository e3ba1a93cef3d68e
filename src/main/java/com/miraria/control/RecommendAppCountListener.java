/*
 * Shows the message view only while the recommended app list is empty, and hides it as soon as the
 * count is above zero.
 */
package com.miraria.control;

import com.miraria.R;

class RecommendAppCountListener implements RecommendListAppFragment.OnCountChangedListener
{
	final RecommendApps apps;

	RecommendAppCountListener(RecommendApps apps) {
		this.apps = apps;
	}

	@Override
	public void onCountChanged(int count) {
		if (count > 0) {
			apps.aq.id(R.id.message).gone();
		} else {
			apps.aq.id(R.id.message).visible();
		}
	}
}
