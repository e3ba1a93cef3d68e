/*
 * Back button for the embedded web view: steps back in its history, and does nothing while the
 * fragment has no webView.
 */
package com.miraria.control;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {

    final RecommendWebFragment fragment;

    WebBackClickListener(RecommendWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.webView != null) {
            fragment.webView.goBack();
        }
    }
}
