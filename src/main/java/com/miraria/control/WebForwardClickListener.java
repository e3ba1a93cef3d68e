/*
 * Forward button for the embedded web view; does nothing while the fragment has no webView.
 */
package com.miraria.control;

import android.view.View;

class WebForwardClickListener implements View.OnClickListener {

    final RecommendWebFragment fragment;

    WebForwardClickListener(RecommendWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.webView != null) {
            fragment.webView.goForward();
        }
    }
}
