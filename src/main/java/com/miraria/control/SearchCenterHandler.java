/*
 * Handler bound to the looper of the thread that creates it, mapping message codes to search
 * center updates. Codes 0 and 1 both refresh results with false, 2 shows hot keywords, 3 refreshes
 * the history list, and any other code is ignored.
 */
package com.miraria.control;

import android.os.Handler;
import android.os.Message;

class SearchCenterHandler extends Handler {
    final NewSearchCenter searchCenter;

    SearchCenterHandler(NewSearchCenter searchCenter) {
        super();
        this.searchCenter = searchCenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        default: 
            return;
        case 0: 
            this.searchCenter.refreshResults(false);
            return;
        case 1: 
            this.searchCenter.refreshResults(false);
            return;
        case 2: 
            this.searchCenter.showHotKeywords();
            return;
        case 3: 
            this.searchCenter.refreshHistoryList();
            return;
	}

    }
}
