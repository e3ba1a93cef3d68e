/*
 * When a history row's delete icon is clicked, passes the entry's name and the entry to the
 * adapter, which removes it from saved history and from the list.
 */
package com.ixrinix.app.adapter;

import android.view.View;

import com.miraria.data.SearchContentEntity;

class HistoryDeleteListener implements View.OnClickListener {
    final SearchAdapter adapter;
    private final SearchContentEntity entity;

    HistoryDeleteListener(SearchAdapter adapter, SearchContentEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        this.adapter.removeFromHistory(this.entity.getName(), this.entity);
    }
}
