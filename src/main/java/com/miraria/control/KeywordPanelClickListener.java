package com.miraria.control;

import android.view.View;

class KeywordPanelClickListener implements View.OnClickListener {
    final NewSearchCenter searchCenter;

    KeywordPanelClickListener(NewSearchCenter searchCenter) {
        this.searchCenter = searchCenter;
    }

    @Override
    public void onClick(View view) {
        // 0 is View.VISIBLE, so the keywords are fetched only while the panel is visible.
        if (this.searchCenter.hotKeyLayout.getVisibility() == 0) {
            this.searchCenter.fetchHotKeywords();
        }
    }
}
