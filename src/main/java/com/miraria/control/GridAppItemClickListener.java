package com.miraria.control;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click on the ad grid hands the tapped item to ItemLoader.open; nothing else happens here.
 */
class GridAppItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendGridAppFragment fragment;

    GridAppItemClickListener(RecommendGridAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must return ItemLoader.Item objects, or this cast throws.
        ItemLoader.Item app = (ItemLoader.Item) parent.getItemAtPosition(position);
        ItemLoader.open(fragment.context, app);
    }

}
