/*
 * Starts the fragment's edit helper when the edit view is clicked; the clicked view itself is not
 * examined.
 */
package com.miraria.control;

import android.view.View;

class RecommendAppEditClickListener implements View.OnClickListener
{
	final RecommendAppFragment fragment;

	RecommendAppEditClickListener(RecommendAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.editHelper.edit();
	}
}
