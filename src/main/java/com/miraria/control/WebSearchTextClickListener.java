/*
 * Click handler for text views that show search terms: runs the fragment's search with the view's
 * text and skips empty text.
 */
package com.miraria.control;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

class WebSearchTextClickListener implements View.OnClickListener {

    final RecommendWebFragment fragment;

    WebSearchTextClickListener(RecommendWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a TextView, or this cast throws.
        String text = ((TextView)v).getText().toString();
        if (!TextUtils.isEmpty(text)) {
            (fragment).search(text);
        }
    }
}
