/*
 * Clears the recommend center's search box on click by setting its text to an empty string.
 */
package com.miraria.control;

import android.view.View;

class RecommendClearSearchClickListener implements View.OnClickListener
{
	final RecommendCenter center;

	RecommendClearSearchClickListener(RecommendCenter center) {
		this.center = center;
	}

	@Override
	public void onClick(View v) {
		center.searchEdit.setText("");
	}
}
