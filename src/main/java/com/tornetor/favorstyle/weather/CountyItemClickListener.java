/*
 * Handles a tap on a county row. It records the chosen province, city and county through the
 * activity's preferences editor, deletes the saved weather file in the cache directory, starts a
 * weather fetch for the county and closes the picker.
 */
package com.tornetor.favorstyle.weather;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.miraria.mobiletool.Setting;
import com.miraria.mobiletool.UrlEncoder;
import com.tornetor.R;

import java.io.File;
import java.util.HashMap;

class CountyItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCounty county;
	
	CountyItemClickListener(SelectCounty county) { this.county = county; }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the static SelectCounty.countyList directly, so that list must be in
		// the same order as the rows the adapter shows.
		HashMap<String, Object> dict = (HashMap<String, Object>) SelectCounty.countyList.get(position);
		
		TextView countyTextView = (TextView) view.findViewById(R.id.item_city_name);
		county.countyName = countyTextView.getText().toString();
		String url = dict.get("Url") == null ? "" : dict.get("Url").toString();
		
		// When isCountryEmpty returns false, the stored name becomes the shown name, a colon and
		// the Url value; a missing Url still adds the colon, giving "name:".
		if (!SelectProvince.isCountryEmpty(county)) {
			county.countyName = new StringBuilder(county.countyName).append(":").append(url).toString();
		}
		
		/* 记录所选的城市 */
		county.editor.putString("key_province_name", county.provinceName);
		county.editor.putString("key_city_name", county.cityName);
		county.editor.putString("key_county_name", county.countyName);
		county.editor.commit();
		
		/* 删除已保存的天气文件 */
		File temp = new File(new StringBuilder(Setting.cacheDir).append(UrlEncoder.encode("fosWeatherSave.txt")).toString());
		if (temp.exists()) { temp.delete(); }
		/* 开始更新 */
		new WeatherFetchTask(county, new UpdateHandler(county), county.countyName, 1).execute();
		
		county.finish();
	}
}
