/*
 * Runs the search box text as a search in the page the view pager is showing. The search goes to
 * that page's fragment only if the adapter and the fragment exist. Empty text shows a hint toast
 * instead.
 */
package com.miraria.control;

import android.text.TextUtils;
import android.view.View;

import com.miraria.R;
import com.miraria.mobiletool.Setting;

class RecommendSearchClickListener implements View.OnClickListener
{
	final RecommendCenter center;

	RecommendSearchClickListener(RecommendCenter center) {
		this.center = center;
	}

	@Override
	public void onClick(View v) {
		String op = center.searchEdit.getText().toString();
		if (!TextUtils.isEmpty(op)) {
			int i = center.viewPager.getCurrentItem();
			if (center.pagerAdapter == null || center.pagerAdapter.getItem(i) == null) {
				return;
			}
			((RecommendBaseFragment) center.pagerAdapter.getItem(i)).search(op);

		} else {
			Setting.showToast(center.getApplicationContext(), R.string.recom_title_hint);
		}
	}
}
