/*
 * Launches the installed app behind a tapped entry by passing its package name to
 * ActivityLauncher.openApp.
 */
package com.miraria.control;

import com.ixrinix.dialog.ActivityLauncher;
import android.view.View;
import android.widget.AdapterView;

import com.miraria.mobiletool.AppListManager;

class LocalAppItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendLocalFragment fragment;

    LocalAppItemClickListener(RecommendLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The cast requires the adapter to return AppListManager.AppInfo items.
        AppListManager.AppInfo app = (AppListManager.AppInfo) parent.getItemAtPosition(position);
        ActivityLauncher.openApp(fragment.context, app.packageName);
    }
}
