/*
 * Reload button for the embedded web view; does nothing while the fragment has no webView.
 */
package com.miraria.control;

import android.view.View;

class WebRefreshClickListener implements View.OnClickListener {

    final RecommendWebFragment fragment;

    WebRefreshClickListener(RecommendWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.webView != null) {
            fragment.webView.reload();
        }
    }
}
