/*
 * Routes a click to the first action of the fragment's action handler; the clicked view is not
 * examined.
 */
package com.miraria.control;

import android.view.View;

class RecommendAppFirstClickListener implements View.OnClickListener
{
	final RecommendAppFragment fragment;

	RecommendAppFirstClickListener(RecommendAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.actionHandler.onFirstClick();
	}
}
