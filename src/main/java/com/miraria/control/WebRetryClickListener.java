/*
 * Retry button that asks the fragment's provider to fetch favors again.
 */
package com.miraria.control;

import android.view.View;

class WebRetryClickListener implements View.OnClickListener {

    final RecommendWebFragment fragment;

    WebRetryClickListener(RecommendWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.provider.fetchFavors();
    }
}
