/*
 * Toggles the intro text view between expanded and collapsed on each click.
 */
package com.miraria.control;

import android.view.View;

class RecommendDetailPrevClickListener implements View.OnClickListener
{
	final RecommendDetailFragment fragment;

	RecommendDetailPrevClickListener(RecommendDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.introTextView.toggle();
	}
}
