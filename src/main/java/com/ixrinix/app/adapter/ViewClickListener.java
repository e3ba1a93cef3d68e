/*
 * Forwards every click to the settings list adapter's onItemClick, passing along the clicked view.
 */
package com.ixrinix.app.adapter;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    final SettingListAdapter adapter;

    ViewClickListener(SettingListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.onItemClick(v);
    }
}
