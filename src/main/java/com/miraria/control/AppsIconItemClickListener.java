/*
 * Stores the tapped grid position in the fragment and then asks it to update its selection.
 */
package com.miraria.control;

import android.view.View;
import android.widget.AdapterView;

class AppsIconItemClickListener implements AdapterView.OnItemClickListener {
    final AppsIconFragment fragment;

    AppsIconItemClickListener(AppsIconFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is set first, so updateSelection runs after the field already holds the new
        // value.
        this.fragment.selectedPosition = position;
        this.fragment.updateSelection();
    }
}
