/*
 * Refreshes the search cache by scanning a fixed external-storage directory, with the search
 * center as context.
 */
package com.miraria.control;

import java.io.File;

class ScanSdcardRunnable implements Runnable {
    final NewSearchCenter searchCenter;

    ScanSdcardRunnable(NewSearchCenter searchCenter) {
        this.searchCenter = searchCenter;
    }

    @Override
    public void run() {
        com.miraria.search.cache.SearchCache.refresh(this.searchCenter, new File("/mnt/sdcard/"));
    }
}
