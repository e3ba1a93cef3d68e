/*
 * Second step of choosing a place: lists the children of the province picked in SelectProvince. On
 * each resume, loadCities reads the "city_id" extra as an index into SelectProvince.provinceList
 * and takes that entry's child NodeList. It turns each child element into a Name/Url/NodeList map
 * in the static cityList, then binds the list with item-click and back listeners. SelectCounty
 * reads cityList by index, so the order of entries here must match what the next screen expects.
 */
package com.tornetor.favorstyle.weather;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraria.control.MyImageView;
import com.tornetor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NodeList;

public class SelectCity extends Activity {
	private NodeList nodes;
	private PlaceAdapter adapter;
	private int cityId;
	private ListView listView;
	private TextView currentLocation;
	private RelativeLayout locationLayout;
	private MyImageView backButton;
	String provinceName;
	/**
	 * Static so SelectCounty can read it. It is replaced with a new list on every resume, so
	 * entries never pile up across visits.
	 */
	public static List<Map<String, Object>> cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_list);
		listView = (ListView) findViewById(R.id.provice_list);
		currentLocation = (TextView) findViewById(R.id.current_location);
		locationLayout = (RelativeLayout) findViewById(R.id.location_relativelayout);
		backButton = (MyImageView) findViewById(R.id.title_back);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadCities();
	}

	private void loadCities() {
		cityList = new ArrayList<Map<String, Object>>();

		currentLocation.setVisibility(View.GONE);
		locationLayout.setVisibility(View.GONE);
		// Despite its name, this extra indexes provinceList. It defaults to 0 when absent.
		cityId = getIntent().getIntExtra("city_id", 0);
		provinceName = getIntent().getStringExtra("province_name");
		// The size check covers both an empty list and an index past its end.
		if (SelectProvince.provinceList == null || SelectProvince.provinceList.size() <= cityId) {
			finish(); // no province list to pick from (the process was restarted): back out
			return;
		}
		nodes = (NodeList) SelectProvince.provinceList.get(cityId).get(
				"NodeList");
		fillList(nodes);
		adapter = new PlaceAdapter(this, cityList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CityItemClickListener(this));
		backButton.setOnClickListener(new CityBackClickListener(this));
	}

	private void fillList(NodeList nodes) {
		for (int i = 0; i < nodes.getLength(); i++) {

			// In the DOM, only elements have attributes, so text and other non-element children
			// are skipped. As a result, a position in cityList need not equal the child's index in
			// nodes.
			if ((nodes.item(i).getAttributes() == null)) {
				continue;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Name", nodes.item(i).getAttributes()
					.getNamedItem("")
					.getNodeValue());
			map.put(
					"Url",
					nodes.item(i).getAttributes()
							.getNamedItem("") == null ? ""
							: nodes.item(i)
									.getAttributes()
									.getNamedItem("")
									.getNodeValue());
			// Keeping the child NodeList lets the next screen go one level deeper without parsing
			// again.
			map.put("NodeList", nodes.item(i).getChildNodes());
			cityList.add(map);
		}
	}
}
