/*
 * Closes the SelectProvince activity it was given whenever the view it listens to is clicked,
 * acting as a back button.
 */
package com.tornetor.favorstyle.weather;

import android.view.View;

class ProvinceBackClickListener implements android.view.View.OnClickListener {

	final SelectProvince province;

	ProvinceBackClickListener(SelectProvince activity) {
		super();
		province = activity;
	}

	@Override
	public void onClick(View view) {
		province.finish();
	}
}
