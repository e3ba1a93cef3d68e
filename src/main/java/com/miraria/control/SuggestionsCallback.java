/*
 * Handles suggestions for one query. If the query still equals currentKeyword, it replaces
 * hotKeywords with at most 20 results and sends message 2, which SearchCenterHandler maps to
 * showHotKeywords. Responses for older queries are dropped.
 */
package com.miraria.control;

import com.miraria.mobiletool.NetworkUtils;

import java.util.List;

class SuggestionsCallback implements NetworkUtils.KeywordCallback {
    final NewSearchCenter searchCenter;

    SuggestionsCallback(NewSearchCenter searchCenter, String query) {
        this.searchCenter = searchCenter;
        this.query = query;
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
        if (this.query.equals(this.searchCenter.currentKeyword)) {
            List<String> keywordList = (List<String>) object;
            if (keywordList != null && keywordList.size() > 0) {
                this.searchCenter.hotKeywords.clear();
                // The first 20 results are kept in order; for example, 35 results keep items 0 to
                // 19.
                if (keywordList.size() > 20) {
                    for (int i = 0; i < 20; i++) {
                        this.searchCenter.hotKeywords.add(keywordList.get(i));
                    }
                } else {
                    this.searchCenter.hotKeywords.addAll(keywordList);
                }
                // The keyword is checked again after the copy, and the message is sent only when
                // uiHandler is non-null.
                if ((this.query != null) && (this.query.equals(this.searchCenter.currentKeyword)) && (this.searchCenter.uiHandler != null)) {
                    this.searchCenter.uiHandler.sendEmptyMessage(2);
                }
            }
        }
    }

    private final String query;
}
