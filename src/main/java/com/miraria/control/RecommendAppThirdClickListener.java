/*
 * Routes a click to the third action of the fragment's action handler; the clicked view is not
 * examined.
 */
package com.miraria.control;

import android.view.View;

class RecommendAppThirdClickListener implements View.OnClickListener
{
	final RecommendAppFragment fragment;

	RecommendAppThirdClickListener(RecommendAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.actionHandler.onThirdClick();
	}
}
