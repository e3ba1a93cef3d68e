/*
 * Opens the search URL for hotNewsList entry 3, passing false, when the list exists and that entry
 * is non-empty.
 */
package com.miraria.control;

import android.view.View;

import com.miraria.mobiletool.StringUtils;

class FourthHotWordClickListener implements View.OnClickListener {
    final NewSearchCenter searchCenter;

    FourthHotWordClickListener(NewSearchCenter searchCenter) {
        this.searchCenter = searchCenter;
    }

    @Override
    public void onClick(View v) {
        if ((this.searchCenter.hotNewsList != null) && (!StringUtils.isEmpty(this.searchCenter.hotNewsList.get(3))))
            this.searchCenter.openSearchUrl(this.searchCenter.hotNewsList.get(3), false);
    }
}
