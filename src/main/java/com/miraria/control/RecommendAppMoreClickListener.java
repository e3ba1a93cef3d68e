/*
 * Loads more recommended data on click by calling the fragment's loadData with true.
 */
package com.miraria.control;

import android.view.View;

class RecommendAppMoreClickListener implements View.OnClickListener
{
	final RecommendAppFragment fragment;

	RecommendAppMoreClickListener(RecommendAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadData(true);
	}
}
