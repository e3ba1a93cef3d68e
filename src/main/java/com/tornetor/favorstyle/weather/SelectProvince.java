/*
 * First step of choosing a place: parses a bundled XML place list and shows its top-level entries.
 * init runs once from onCreate. It picks the worldcity or area raw resource, parses it with the
 * DOM, fills the static provinceList with Name/Url/NodeList maps and binds the adapter and
 * listeners. onResume rereads the saved province, city and county from preferences, so the header
 * shows the latest choice each time the screen returns. SelectCity drills into the child NodeLists
 * kept in provinceList.
 */
package com.tornetor.favorstyle.weather;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.miraria.control.MyImageView;
import com.tornetor.R;

import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SelectProvince extends Activity {
	private PlaceAdapter adapter;
	private ListView listView;
	private Document document = null;
	private TextView provinceNameView, cityNameView, countyNameView;
	private MyImageView backButton;
	/**
	 * Static so SelectCity can read it. It stays null until the first init, and SelectCity
	 * finishes itself when it is null.
	 */
	public static List<Map<String, Object>> provinceList;
	public SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_list);
		listView = (ListView) findViewById(R.id.provice_list);
		provinceNameView = (TextView) findViewById(R.id.province_name);
		cityNameView = (TextView) findViewById(R.id.city_name);
		countyNameView = (TextView) findViewById(R.id.county_name);
		backButton = (MyImageView) findViewById(R.id.title_back);
		init();
	}

	private void init() {
		preferences = getSharedPreferences("save_laction", Context.MODE_PRIVATE);
		provinceList = new ArrayList<Map<String, Object>>();
		// "2" selects the worldcity resource. parseXml compares only against "2", so "1" or any
		// other value reads area.
		document = parseXml(isCountryEmpty(this) ? "1" : "2");
		fillProvinceList();
		adapter = new PlaceAdapter(SelectProvince.this, provinceList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProvinceItemClickListener(this));
		backButton.setOnClickListener(new ProvinceBackClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String provinceName = preferences.getString("key_province_name", "");
		String cityName = preferences.getString("key_city_name", "");
		String countyName = preferences.getString("key_county_name", "");
		// The dash is always appended, so an empty saved province shows as "-" alone.
		if (provinceName != null)
			provinceNameView.setText(provinceName + "-");
		if (countyName != null && !"".equals(countyName)) {
			// Example: a saved county "A:B" is shown as "A", since only the text before the first
			// colon is kept.
			if(countyName.contains(":"))
				countyName = countyName.split(":")[0];
			cityNameView.setText(cityName + "-");
			countyNameView.setText(countyName);
		} else {
			cityNameView.setText(cityName);
		}
	}

	private void fillProvinceList() {
		NodeList nodes = document.getElementsByTagName("");
		for (int i = 0; i < nodes.getLength(); i++) {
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
			provinceList.add(map);
		}
	}

	private Document parseXml(String language) {
		Document doc = null;
		try {
			InputSource is = null;
			// A Reader-based InputSource makes the parser use the characters decoded here as
			// UTF-8, not the encoding the file declares.
			if (language.equals("2")) {
				is = new InputSource(new InputStreamReader(
						getResources().openRawResource(R.raw.worldcity),
						Charset.forName("UTF-8")));
			} else {
				is = new InputSource(new InputStreamReader(getResources()
						.openRawResource(R.raw.area), Charset.forName("UTF-8")));
			}
			DocumentBuilder db = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			doc = db.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doc;
	}

	public static boolean isCountryEmpty(Context context) {
		// Reads the country code of the locale in the current resource configuration. Being public
		// and static, it lets other classes make the same resource choice.
		return (context.getResources().getConfiguration().locale.getCountry()
				.equals("")) || (context.getResources().getConfiguration().locale
				.getCountry().equals(""));
	}
}
