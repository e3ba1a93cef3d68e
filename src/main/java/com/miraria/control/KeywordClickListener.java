/*
 * Clicking a hot-keyword chip opens the search URL for its keyword with true as the flag, then
 * saves the keyword to history.
 */
package com.miraria.control;

import android.view.View;

class KeywordClickListener implements View.OnClickListener {
    final KeywordsCallback callback;

    KeywordClickListener(KeywordsCallback callback, String keyword) {
        this.callback = callback;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        this.callback.searchCenter.openSearchUrl(this.keyword, true);
        this.callback.searchCenter.saveSearchHistory(this.keyword);
    }

    private final String keyword;
}
