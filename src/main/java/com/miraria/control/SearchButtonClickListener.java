/*
 * The trimmed input text becomes currentKeyword and is opened as a search URL. Empty input shows a
 * long toast at the bottom instead.
 */
package com.miraria.control;

import android.text.TextUtils;
import android.view.View;

import com.miraria.R;
import com.miraria.mobiletool.ToastHelper;

class SearchButtonClickListener implements View.OnClickListener {
    final NewSearchCenter searchCenter;

    SearchButtonClickListener(NewSearchCenter searchCenter) {
        this.searchCenter = searchCenter;
    }

    @Override
    public void onClick(View v) {
        String keyword = this.searchCenter.searchInput.getText().toString().trim();
        // Because the text is trimmed, input made only of spaces counts as empty.
        if (!TextUtils.isEmpty(keyword)) {
            this.searchCenter.currentKeyword = keyword;
            this.searchCenter.openSearchUrl(keyword, true);
        } else {
            ToastHelper.showLongToastBottom(this.searchCenter.getString(R.string.search_key_cannot_empty));
        }
    }
}
