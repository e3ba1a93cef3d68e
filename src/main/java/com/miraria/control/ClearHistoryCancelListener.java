/*
 * Handles the "no" button of the clear-history confirmation dialog, which only cancels the dialog
 * and changes no history.
 */
package com.miraria.control;

import android.content.DialogInterface;

class ClearHistoryCancelListener implements DialogInterface.OnClickListener {
    final SearchResultItemClickListener listener;

    ClearHistoryCancelListener(SearchResultItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
