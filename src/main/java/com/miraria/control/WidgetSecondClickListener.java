/*
 * Click handler for the second recommendation slot; it delegates to the controller's
 * openSecondRecommend.
 */
package com.miraria.control;

import android.view.View;

class WidgetSecondClickListener implements View.OnClickListener {

    final RecommendWidgetController widget;

    WidgetSecondClickListener(RecommendWidgetController widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.openSecondRecommend();
    }
}
