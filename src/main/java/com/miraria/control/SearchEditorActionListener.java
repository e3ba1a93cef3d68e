/*
 * Handles the keyboard's search action the same way as the search button. Trimmed non-empty input
 * becomes currentKeyword and is searched, and empty input shows a toast.
 */
package com.miraria.control;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.mobiletool.ToastHelper;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final NewSearchCenter searchCenter;

    SearchEditorActionListener(NewSearchCenter searchCenter) {
        this.searchCenter = searchCenter;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = false;
        // 3 is EditorInfo.IME_ACTION_SEARCH. Only that action is consumed; other actions return
        // false and get default handling.
        if (actionId == 3) {
            String input = this.searchCenter.searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(input)) {
                this.searchCenter.currentKeyword = input;
                this.searchCenter.openSearchUrl(input, true);
            } else {
                ToastHelper.showLongToastBottom(this.searchCenter.getString(R.string.search_key_cannot_empty));
            }
            ret = true;
        }
        return ret;
    }
}
