/*
 * Toggles the extra text view between expanded and collapsed on each click.
 */
package com.miraria.control;

import android.view.View;

class RecommendDetailNextClickListener implements View.OnClickListener
{
	final RecommendDetailFragment fragment;

	RecommendDetailNextClickListener(RecommendDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.extraTextView.toggle();
	}
}
