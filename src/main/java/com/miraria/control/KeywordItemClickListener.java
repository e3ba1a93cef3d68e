/*
 * On tap, reads the keyword at the stored position from hotKeywords, sets up an event dispatcher
 * with it, opens the built search URL and saves the keyword to history.
 */
package com.miraria.control;

import android.view.View;

import com.ixrinix.dialog.ActivityLauncher;

class KeywordItemClickListener implements View.OnClickListener {
    final KeywordAdapter adapter;
    private final int position;

    KeywordItemClickListener(KeywordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The keyword is read at click time, so it reflects hotKeywords as it is then.
        String keyword = this.adapter.searchCenter.hotKeywords.get(this.position);
        EventPool eventPool = new EventPool();
        EventPool.EventDispatcher dispatcher = eventPool.new EventDispatcher();
        dispatcher.setCallback(this.adapter.searchCenter.eventCallback);
        dispatcher.setKeyword(keyword);
        ActivityLauncher.openLink(this.adapter.searchCenter, NewSearchCenter.UrlBuilder.buildSearchUrl(keyword));
        this.adapter.searchCenter.saveSearchHistory(keyword);
    }

}
