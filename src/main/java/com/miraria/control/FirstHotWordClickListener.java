/*
 * Opens the search URL for hotNewsList entry 0, passing false, when the list exists and that entry
 * is non-empty.
 */
package com.miraria.control;

import android.view.View;

import com.miraria.mobiletool.StringUtils;

class FirstHotWordClickListener implements View.OnClickListener {
    final NewSearchCenter searchCenter;

    FirstHotWordClickListener(NewSearchCenter searchCenter) {
        this.searchCenter = searchCenter;
    }

    @Override
    public void onClick(View v) {
        if ((this.searchCenter.hotNewsList != null) && (!StringUtils.isEmpty(this.searchCenter.hotNewsList.get(0))))
            this.searchCenter.openSearchUrl(this.searchCenter.hotNewsList.get(0), false);
    }
}
