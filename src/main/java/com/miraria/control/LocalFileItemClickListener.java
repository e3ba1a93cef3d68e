/*
 * Opens a tapped file from the local results by passing the fragment's context and the item's path
 * to Setting.openFile.
 */
package com.miraria.control;

import com.miraria.mobiletool.Setting;
import android.view.View;
import android.widget.AdapterView;

import com.miraria.mobiletool.LauncherUtils;

class LocalFileItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendLocalFragment fragment;

    LocalFileItemClickListener(RecommendLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The adapter must return RecommendLocalFragment.FileItem objects, or this cast throws.
        RecommendLocalFragment.FileItem app = (RecommendLocalFragment.FileItem) parent.getItemAtPosition(position);
        Setting.openFile(fragment.context, app.path);
    }
}
