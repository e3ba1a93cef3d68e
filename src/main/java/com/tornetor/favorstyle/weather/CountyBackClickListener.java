/*
 * Click handler that only ends the SelectCounty activity it holds, returning to the screen beneath
 * it.
 */
package com.tornetor.favorstyle.weather;

import android.view.View;

/** Closes the county screen without making a choice. */
class CountyBackClickListener implements View.OnClickListener {
	final SelectCounty county;

	CountyBackClickListener(SelectCounty county) { this.county = county; }

	@Override
	public void onClick(View v) {
		county.finish();
	}
}
