/*
 * Opens the detail screen for a tapped list item. Id and title come from the item, but the
 * category comes from the fragment's current categoryId rather than from the item.
 */
package com.miraria.control;

import android.view.View;
import android.widget.AdapterView;

import com.miraria.data.ActivityData;

class ListAppItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendListAppFragment fragment;

    ListAppItemClickListener(RecommendListAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The adapter must return RecommendItem objects, or this cast throws.
        RecommendCenter.RecommendItem app = (RecommendCenter.RecommendItem) parent.getItemAtPosition(position);
        ActivityData data = new ActivityData();
        data.category = fragment.categoryId;
        data.id = app.id;
        data.title = app.title;
        RecommendDetail.start(fragment.context, data);
    }
}
