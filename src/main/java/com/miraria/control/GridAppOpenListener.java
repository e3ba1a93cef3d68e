/*
 * Turns a tap on a grid item into navigation. Items with a detail URL open the detail screen with
 * their category, id and title, and items without one open the app list for their category.
 */
package com.miraria.control;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.miraria.data.ActivityData;

class GridAppOpenListener implements AdapterView.OnItemClickListener {

    final RecommendGridAppFragment fragment;

    GridAppOpenListener(RecommendGridAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // The cast throws unless the adapter returns RecommendItem objects.
        RecommendCenter.RecommendItem app = (RecommendCenter.RecommendItem) parent.getItemAtPosition(position);
        if (!TextUtils.isEmpty(app.detailUrl)) {
            ActivityData data = new ActivityData();
            data.category = app.category;
            data.id = app.id;
            data.title = app.title;
            RecommendDetail.start(fragment.context, data);
        } else {
            ActivityData data = new ActivityData();
            data.category = app.category;
            // The list screen gets the category in both fields, not the item's own id.
            data.id = app.category;
            RecommendApps.start(fragment.context, data);
        }
    }
}
