/*
 * Handles a tap on a city row. It reads the name shown in that row, opens the county picker with
 * the province, the city name and the row position, and then closes the city screen.
 */
package com.tornetor.favorstyle.weather;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tornetor.R;

/** 列表的监听 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCity city;
	
	CityItemClickListener(SelectCity city) { this.city = city; }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TextView cityName = (TextView) view.findViewById(R.id.item_city_name);

		String selectedCity = cityName.getText().toString();

		Intent intent = new Intent();
		intent.putExtra("province_name", city.provinceName);
        intent.putExtra("city_name", selectedCity);
        intent.setClass(city, SelectCounty.class);
		// city_id carries the list position of the tapped row, so it only matches a city while the
		// list order stays the same.
		intent.putExtra("city_id", position);
		city.startActivity(intent);
		
		// The city screen is finished after starting the county screen, so it does not stay under
		// it.
		city.finish();
	}
}
