/*
 * Title-bar screen showing a list backed by a SettingListAdapter. Subclasses fill it in loadItems
 * and react through onListItemClick and the optional onListItemLongClick, which the two listener
 * classes call.
 */
package com.ixrinix.app.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrinix.app.adapter.SettingListAdapter;
import com.ixrinix.app.adapter.SettingListAdapter.BaseItem;
import com.miraria.R;

public abstract class BaseItemListActivity extends BaseTitleBar {
	protected ListView listView;
	public SettingListAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_listact);
		listView = (ListView) findViewById(R.id.list);
		// A transparent selector removes the default highlight on pressed rows.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new SettingListAdapter(context);
		// loadItems runs before setAdapter, so subclasses add their items to the adapter before
		// the list is first bound to it.
		loadItems();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
	}
	
	protected abstract void onListItemClick(AdapterView<?> parent, View v, BaseItem item, int position, long id);
	
	public void onListItemLongClick(AdapterView<?> parent, View v, BaseItem item, int position, long id) {
		// Default no operation
	}
	
	protected abstract void loadItems();
	
}
