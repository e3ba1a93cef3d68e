package com.tornetor.favorstyle;

import com.miraria.mobiletool.Execute;
import android.view.View;
import android.widget.AdapterView;

import com.miraria.control.RecommendCenter;

class HideAppsItemClickListener implements AdapterView.OnItemClickListener{
	final HideAppsPanel owner;

    HideAppsItemClickListener(HideAppsPanel hideapppanel1)
    {
    	owner = hideapppanel1;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter must supply RecommendCenter.RecommendItem objects; any other type throws
		// ClassCastException here.
		RecommendCenter.RecommendItem ri = (RecommendCenter.RecommendItem)parent.getItemAtPosition(position);
		Execute.ExcuteApp(owner.launcher, ri.packageName, ri.className);
	}
}
