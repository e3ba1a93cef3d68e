/*
 * Reads the tapped row's name from its item_city_name view. It sends that name and the row
 * position to SelectCity in an explicit Intent.
 */
package com.tornetor.favorstyle.weather;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tornetor.R;

/** Opens the city list of the tapped province and closes the province screen. */
class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
	final SelectProvince province;

	ProvinceItemClickListener(SelectProvince province) { this.province = province; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TextView provinceName = (TextView) view.findViewById(R.id.item_city_name);

		Intent intent = new Intent();
		intent.putExtra("province_name", provinceName.getText().toString());
		// SelectCity reads the province's cities from SelectProvince.provinceList at this index.
		intent.putExtra("city_id", position);
		intent.setClass(province, SelectCity.class);
		province.startActivity(intent);

		// Because the province screen is finished after startActivity, pressing back in SelectCity
		// does not return to the province list.
		province.finish();
	}
}
