/*
 * Click handler for the third recommendation slot; it delegates to openThirdRecommend.
 */
package com.miraria.control;

import android.view.View;

class WidgetThirdClickListener implements View.OnClickListener {

    final RecommendWidgetController widget;

    WidgetThirdClickListener(RecommendWidgetController widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.openThirdRecommend();
    }
}
