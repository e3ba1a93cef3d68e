/*
 * Routes a click to the second action of the fragment's action handler; the clicked view is not
 * examined.
 */
package com.miraria.control;

import android.view.View;

class RecommendAppSecondClickListener implements View.OnClickListener
{
	final RecommendAppFragment fragment;

	RecommendAppSecondClickListener(RecommendAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.actionHandler.onSecondClick();
	}
}
