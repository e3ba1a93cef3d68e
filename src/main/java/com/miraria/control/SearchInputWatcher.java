/*
 * On each text change, stores the trimmed field text as currentKeyword. Non-empty text hides the
 * hot-keyword, hot-news and download-ad panels and calls performSearch with whitespace removed.
 * Empty text, or a missing field or text, calls updateViewVisibility instead.
 */
package com.miraria.control;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchInputWatcher implements TextWatcher {
    final NewSearchCenter searchCenter;

    SearchInputWatcher(NewSearchCenter searchCenter) {
        this.searchCenter = searchCenter;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if ((this.searchCenter.searchInput != null) && (this.searchCenter.searchInput.getText() != null)) {
            this.searchCenter.currentKeyword = this.searchCenter.searchInput.getText().toString().trim();
            // Emptiness is tested on the callback's trimmed text, so input made only of spaces
            // counts as empty.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                this.searchCenter.hotKeyLayout.setVisibility(View.GONE);
                this.searchCenter.hotKeyTitle.setVisibility(View.GONE);
                this.searchCenter.hotNewsTitle.setVisibility(View.GONE);
                this.searchCenter.hotNewsLayout.setVisibility(View.GONE);
                // Only the ad view is null-checked; the other panels are expected to exist.
                if (this.searchCenter.downloadAdView != null)
                    this.searchCenter.downloadAdView.setVisibility(View.GONE);
                this.searchCenter.performSearch(this.searchCenter.removeWhitespace(s.toString().trim()));
            } else {
                this.searchCenter.updateViewVisibility();
            }
        } else {
            this.searchCenter.updateViewVisibility();
        }
    }
}
