/*
 * Closes the recommend apps screen by finishing it when the close view is clicked.
 */
package com.miraria.control;

import android.view.View;

class RecommendAppsCloseClickListener implements View.OnClickListener
{
	final RecommendApps apps;

	RecommendAppsCloseClickListener(RecommendApps apps) {
		this.apps = apps;
	}

	@Override
	public void onClick(View v) {
		apps.finish();
	}
}
