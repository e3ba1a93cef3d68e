/*
 * Closes the city-selection screen by finishing the owning activity when its back control is
 * clicked.
 */
package com.tornetor.favorstyle.weather;

import android.view.View;

/** 返回按钮 */
class CityBackClickListener implements View.OnClickListener {
	final SelectCity city;
	
	CityBackClickListener(SelectCity city) { this.city = city; }

	@Override
	public void onClick(View v) {
		city.finish();
	}
}
