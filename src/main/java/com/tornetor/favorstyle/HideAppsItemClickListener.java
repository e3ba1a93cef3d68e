/*
 * Launches the app tapped in the hidden-apps grid, using the package and class names of the
 * adapter entry.
 */
package com.tornetor.favorstyle;

import com.miraria.mobiletool.Execute;
import android.view.View;
import android.widget.AdapterView;

import com.miraria.control.RecommendCenter;

class HideAppsItemClickListener implements AdapterView.OnItemClickListener{
	final HideAppsPanel owner;

    HideAppsItemClickListener(HideAppsPanel panel)
    {
    	owner = panel;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter (AppIconItem) supplies RecommendCenter.AppInfoEx objects.
		RecommendCenter.AppInfoEx ri = (RecommendCenter.AppInfoEx)parent.getItemAtPosition(position);
		// An adapter entry of any other type makes the cast above throw ClassCastException.
		Execute.ExcuteApp(owner.launcher, ri.pname, ri.cname);
	}
}
