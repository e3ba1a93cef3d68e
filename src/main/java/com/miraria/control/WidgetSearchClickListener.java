/*
 * Click handler for the widget's search button; it delegates to the controller's openSearch.
 */
package com.miraria.control;

import android.view.View;

class WidgetSearchClickListener implements View.OnClickListener {

    final RecommendWidgetController widget;

    WidgetSearchClickListener(RecommendWidgetController widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.openSearch();
    }
}
