/*
 * Click handler for the first recommendation slot; it delegates to openFirstRecommend.
 */
package com.miraria.control;

import android.view.View;

class WidgetFirstClickListener implements View.OnClickListener {

    final RecommendWidgetController widget;

    WidgetFirstClickListener(RecommendWidgetController widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.openFirstRecommend();
    }
}
