/*
 * Network callback that fills the search center's hotNewsList and shows it. A success with at
 * least four strings replaces the list, sets panel visibility by whether a keyword is typed, and
 * writes entries 0 to 3 into the four news views. Cancel, error and failure leave the old list and
 * views untouched.
 */
package com.miraria.control;

import android.text.TextUtils;
import android.view.View;

import com.miraria.mobiletool.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

class HotWordsCallback implements NetworkUtils.KeywordCallback {
    final NewSearchCenter searchCenter;

    HotWordsCallback(NewSearchCenter searchCenter) {
        this.searchCenter = searchCenter;
    }

    @Override
    public void onCancel(String result) {
    }

    @Override
    public void onError(String result) {
    }

    @Override
    public void onFailure(String result) {
    }

    @Override
    public void onSuccess(Object object) {
        List<String> cutData = (List<String>) object;
        // Fewer than four entries return before the list changes, because the four news views and
        // the hot-word click listeners read indexes 0 to 3.
        if ((cutData == null) || (cutData.size() < 4)) {
            return;
        }
        if (this.searchCenter.hotNewsList == null) {
            this.searchCenter.hotNewsList = new ArrayList<String>();
        }
        this.searchCenter.hotNewsList.clear();
        this.searchCenter.hotNewsList.addAll(cutData);
        if ((this.searchCenter.hotNewsList == null) || (this.searchCenter.hotNewsList.size() < 4)) {
            return;
        }

        // An empty keyword shows hot news and hides the picker. Otherwise hot news is hidden and
        // the picker shows only if hotKeywords has entries.
        if (TextUtils.isEmpty(this.searchCenter.currentKeyword)) {
            this.searchCenter.hotNewsTitle.setVisibility(View.VISIBLE);
            this.searchCenter.hotNewsLayout.setVisibility(View.VISIBLE);
            this.searchCenter.hotKeyPicker.setVisibility(View.GONE);
        } else {
            this.searchCenter.hotNewsTitle.setVisibility(View.GONE);
            this.searchCenter.hotNewsLayout.setVisibility(View.GONE);
            if ((this.searchCenter.hotKeywords != null) && (this.searchCenter.hotKeywords.size() > 0)) {
                this.searchCenter.hotKeyPicker.setVisibility(View.VISIBLE);
            } else {
                this.searchCenter.hotKeyPicker.setVisibility(View.GONE);
            }
        }
        // Extra entries stay in the list but are not shown; for example, six results fill the
        // views with items 0 to 3.
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                this.searchCenter.newsView1.setText((CharSequence) this.searchCenter.hotNewsList.get(i));
            }
            if (i == 1) {
                this.searchCenter.newsView2.setText((CharSequence) this.searchCenter.hotNewsList.get(i));
            }
            if (i == 2) {
                this.searchCenter.newsView3.setText((CharSequence) this.searchCenter.hotNewsList.get(i));
            }
            if (i == 3) {
                this.searchCenter.newsView4.setText((CharSequence) this.searchCenter.hotNewsList.get(i));
            }
        }
    }
}
