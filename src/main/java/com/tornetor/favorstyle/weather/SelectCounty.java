/*
 * Third step of choosing a place: lists the children of the city picked in SelectCity, or ends the
 * choice when there are none. loadCounties takes the NodeList stored at index "city_id" in
 * SelectCity.cityList, fills the static countyList and binds listeners. If no child carries
 * attributes, fillList saves the province, city and county names to preferences, deletes a cached
 * weather file, starts a WeatherFetchTask for the city and finishes.
 */
package com.tornetor.favorstyle.weather;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraria.control.MyImageView;
import com.miraria.mobiletool.Setting;
import com.miraria.mobiletool.UrlEncoder;
import com.tornetor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NodeList;

public class SelectCounty extends Activity {
	private NodeList nodes;
	private PlaceAdapter adapter;
	private int cityId;
	private ListView listView;
	private TextView currentLocation;
	private RelativeLayout locationLayout;
	private MyImageView backButton;
	String cityName;
	String provinceName;
	String countyName;
	/**
	 * Static like the lists of the earlier steps, and rebuilt on every resume.
	 */
	public static List<Map<String, Object>> countyList;
	public SharedPreferences preferences;
	/**
	 * Created once in onCreate and reused whenever the selection is saved.
	 */
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_list);
		listView = (ListView) findViewById(R.id.provice_list);
		currentLocation = (TextView) findViewById(R.id.current_location);
		locationLayout = (RelativeLayout) findViewById(R.id.location_relativelayout);
		backButton = (MyImageView) findViewById(R.id.title_back);
		preferences = getSharedPreferences("save_laction", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadCounties();
	}

	private void loadCounties() {
		countyList = new ArrayList<Map<String, Object>>();
		currentLocation.setVisibility(View.GONE);
		locationLayout.setVisibility(View.GONE);
		cityId = getIntent().getIntExtra("city_id", 0);
		cityName = getIntent().getStringExtra("city_name");
		provinceName = getIntent().getStringExtra("province_name");
		// Each test guards the next one: the null check guards the size call, the size check
		// guards the index, and the element check guards the cast.
		if (SelectCity.cityList != null
				&& SelectCity.cityList.size() > cityId
				&& SelectCity.cityList.get(cityId) != null)
			nodes = (NodeList) SelectCity.cityList.get(cityId).get("NodeList");
		if (nodes == null) { // no city list to pick from (the process was restarted): back out
			finish();
			return;
		}
		fillList(nodes);
		adapter = new PlaceAdapter(this, countyList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CountyItemClickListener(this));
		backButton.setOnClickListener(new CountyBackClickListener(this));
	}

	private void fillList(NodeList nodes) {
		for (int i = 0; i < nodes.getLength(); i++) {
			if ((nodes.item(i).getAttributes() == null)) {
				continue;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Name", nodes.item(i).getAttributes()
					.getNamedItem("").getNodeValue());
			map.put(
					"Url",
					nodes.item(i).getAttributes()
							.getNamedItem("") == null ? ""
							: nodes.item(i)
									.getAttributes()
									.getNamedItem("")
									.getNodeValue());
			map.put("NodeList", nodes.item(i).getChildNodes());
			countyList.add(map);
		}
		if (countyList.size() == 0) {
			// No counties below this city: save the selection and reload the weather
			editor.putString("key_province_name", provinceName);
			editor.putString("key_city_name", cityName);
			editor.putString("key_county_name", countyName);
			editor.commit();
			// The path is the cache directory string joined directly to the encoded name, so
			// cacheDir has to end with a separator.
			File file = new File(Setting.cacheDir + UrlEncoder.encode("fosWeatherSave.txt"));
			if (file.exists()) {
				file.delete();
			}
			// The task starts before finish and keeps running after this screen closes. Its result
			// goes to an UpdateHandler bound to this activity.
			new WeatherFetchTask(this, new UpdateHandler(this), cityName, 1).execute();
			finish();
		}
	}
}
