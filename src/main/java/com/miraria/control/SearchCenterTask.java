/*
 * When run, loads the search history through the search center on whichever thread executes it.
 */
package com.miraria.control;

class SearchCenterTask implements Runnable {
    final NewSearchCenter searchCenter;

    SearchCenterTask(NewSearchCenter searchCenter) {
        this.searchCenter = searchCenter;
    }

    @Override
    public void run() {
        this.searchCenter.loadSearchHistory();
    }
}
