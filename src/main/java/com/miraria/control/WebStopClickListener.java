/*
 * Stop button: halts loading in the inner web view when one exists, then calls showPage(true) even
 * without a web view.
 */
package com.miraria.control;

import android.view.View;

class WebStopClickListener implements View.OnClickListener {

    final RecommendWebFragment fragment;

    WebStopClickListener(RecommendWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.webView != null) {
            fragment.webView.webView.stopLoading();
        }
        fragment.showPage(true);
    }
}
