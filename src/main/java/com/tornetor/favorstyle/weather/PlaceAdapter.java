/*
 * Supplies place rows for the selection lists, one row per map in the given list, showing that
 * map's "Name" value in a city_list_item row. Rows are reused through a holder kept in each row
 * view's tag.
 */
package com.tornetor.favorstyle.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornetor.R;

import java.util.List;
import java.util.Map;

public class PlaceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<? extends Map<String, ?>> data;
	private Context context;

	public PlaceAdapter(Context context, List<? extends Map<String, ?>> Data) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list is kept by reference, so changes to it show after notifyDataSetChanged.
		this.data = Data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * The id equals the position, so item-click listeners receive the row index in both arguments.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null map skips setText, so a reused row keeps its previous text. A map without a "Name"
	 * value throws when toString is called on it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		CityViewHolder holder = null;
		
		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = inflater.inflate(R.layout.city_list_item, null);
			holder.cityNameView = (TextView) convertView.findViewById(R.id.item_city_name);
			
			convertView.setTag(holder);
		} else {
			holder =  (CityViewHolder) convertView.getTag();
		}

		Map<String, ?> mData = data.get(position);
		if (mData != null) {
			holder.cityNameView.setText(mData.get("Name").toString());
		}
        
		return convertView;
	}
	
	class CityViewHolder {  
		private TextView cityNameView;
	}  
}
