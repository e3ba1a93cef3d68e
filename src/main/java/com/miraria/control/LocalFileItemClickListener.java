package com.miraria.control;

import com.miraria.mobiletool.Setting;
import android.view.View;
import android.widget.AdapterView;

import com.miraria.mobiletool.LauncherUtils;

/**
 * Opens the tapped file by its path using LauncherUtils.
 */
class LocalFileItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendLocalFragment fragment;

    LocalFileItemClickListener(RecommendLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {
        // The adapter must return RecommendLocalFragment.FileItem objects for this cast to
        // succeed.
        RecommendLocalFragment.FileItem app = (RecommendLocalFragment.FileItem) arg0.getItemAtPosition(arg2);
        Setting.openFile(fragment.context, app.path);
    }
}
