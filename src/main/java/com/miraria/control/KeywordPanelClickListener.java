package com.miraria.control;

import android.view.View;

class KeywordPanelClickListener implements View.OnClickListener {
    final NewSearchCenter searchCenter;

    KeywordPanelClickListener(NewSearchCenter searchCenter) {
        this.searchCenter = searchCenter;
    }

    @Override
    public void onClick(View view) {
        // The keywords are fetched only while the panel is visible.
        if (this.searchCenter.hotKeyLayout.getVisibility() == View.VISIBLE) {
            this.searchCenter.fetchHotKeywords();
        }
    }
}
