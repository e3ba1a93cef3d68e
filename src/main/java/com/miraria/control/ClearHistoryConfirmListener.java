/*
 * Handles the "yes" button of the clear-history dialog. It calls the search center's
 * updateSearchHistory with true and an empty string, reached through the item-click listener.
 */
package com.miraria.control;

import android.content.DialogInterface;

class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final SearchResultItemClickListener listener;

    ClearHistoryConfirmListener(SearchResultItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.listener.searchCenter.updateSearchHistory(true, "");
    }
}
