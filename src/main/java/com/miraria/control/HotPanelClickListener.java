package com.miraria.control;

import android.view.View;

class HotPanelClickListener implements View.OnClickListener {
    final NewSearchCenter searchCenter;

    HotPanelClickListener(NewSearchCenter searchCenter) {
        this.searchCenter = searchCenter;
    }

    @Override
    public void onClick(View view) {
        // The hot news is fetched only while the panel is visible.
        if (this.searchCenter.hotNewsLayout.getVisibility() == View.VISIBLE) {
            this.searchCenter.fetchHotNews();
        }
    }
}
