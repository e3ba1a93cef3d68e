/*
 * Finishes the recommend detail screen when its close view is clicked.
 */
package com.miraria.control;

import android.view.View;

class RecommendDetailCloseClickListener implements View.OnClickListener
{
	final RecommendDetail detail;

	RecommendDetailCloseClickListener(RecommendDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.finish();
	}
}
