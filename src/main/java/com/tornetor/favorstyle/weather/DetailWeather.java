/*
 * Shows the weather list in a pull-to-refresh list over the launcher background image. onCreate
 * builds the views and records the screen width. Each onResume takes the list held in
 * WeatherUpdateService, or three placeholder entries if it is null, and binds a new adapter and
 * refresh listener to it. getCountyName reads the saved place from preferences and falls back from
 * county to city to the first entry's city.
 */
package com.tornetor.favorstyle.weather;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.androidquery.AQuery;
import com.miraria.pulltorefresh.library.PullToRefreshListView;
import com.tornetor.R;
import com.tornetor.favorstyle.Launcher;

import java.util.ArrayList;

public class DetailWeather extends Activity{
	private int screenWidth;
	private SharedPreferences preferences;

	PullToRefreshListView weatherListView;
	WeatherDataAdpter adapter;
	ArrayList<WeatherInfo> weathers;
	Handler handler = new DetailWeatherHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weather_detail);
		preferences = getSharedPreferences("save_laction", Context.MODE_PRIVATE);
		weatherListView = (PullToRefreshListView) this
				.findViewById(R.id.weather_listView);
		weatherListView.setClickable(false);
		weatherListView.setSelected(false);
		weatherListView.setLongClickable(false);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The width is in pixels and is read here once, so onCreate must run before onResume hands
		// it to the adapter.
		screenWidth = wm.getDefaultDisplay().getWidth();

		AQuery aq = new AQuery(this);
		aq.id(R.id.bg).image(Launcher.getBackgroundImage(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is the service's own list object, not a copy, so the adapter shows that same list.
		weathers = WeatherUpdateService.weatherList;
		if (weathers == null) {
			// Placeholder entries until the service has loaded data
			weathers = new ArrayList<WeatherInfo>();
			WeatherInfo today = new WeatherInfo();
			today.mCity = "";
			today.mWeatherImage = "fos_weather_na";
			today.mWeatherState = "";

			WeatherInfo toMorrow = new WeatherInfo();
			toMorrow.mCity = "";
			toMorrow.mWeatherImage = "fos_weather_na";
			toMorrow.mWeatherState = "";

			WeatherInfo toMorrow2 = new WeatherInfo();
			toMorrow2.mCity = "";
			toMorrow2.mWeatherImage = "fos_weather_na";
			toMorrow2.mWeatherState = "";

			weathers.add(today);
			weathers.add(toMorrow);
			weathers.add(toMorrow2);
		}

		// A new adapter is built on every resume, so the list current at that moment is the one
		// shown.
		adapter = new WeatherDataAdpter(weathers, this, screenWidth);
		weatherListView.setAdapter(adapter);
		weatherListView.setOnRefreshListener(new DetailWeatherRefreshListener(this));
	}

	/**
	 * Example: with county empty and city "X", this returns "X". With both empty, it returns mCity
	 * of the first list entry, or "" if weathers is null or empty, as it is before the first
	 * onResume.
	 */
	final String getCountyName(){
		String provinceName = preferences.getString("key_province_name", "");
		String cityName = preferences.getString("key_city_name", "");
		String countyName = preferences.getString("key_county_name", "");
		if (countyName == null || "".equals(countyName)) {
			if (cityName != null && !"".equals(cityName)) {
				countyName = cityName;
			}  
			else if(weathers != null && weathers.size()>0){
				countyName = weathers.get(0).mCity;
			}
			else
				countyName = "";
		}
		return countyName;
	}
}
