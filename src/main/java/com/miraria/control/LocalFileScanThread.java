/*
 * Worker thread for the local file search: it searches from the given path, builds a hint from the
 * found count and keyword, and posts message 0 so the handler shows it.
 */
package com.miraria.control;

import com.miraria.R;

import java.io.File;

class LocalFileScanThread extends Thread {

    final RecommendLocalFragment fragment;
    private final String path;

    LocalFileScanThread(RecommendLocalFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void run() {
        (fragment).searching = true;
        fragment.searchDirectory(new File(path));
        fragment.hintText = fragment.context.getString(R.string.FindFilesRes,
                String.valueOf((fragment).foundCount),
                fragment.keyword);
        // The text view is updated through the handler because this thread is not the one that
        // owns the views.
        fragment.handler.sendEmptyMessage(0);
        // Cleared only after the search and hint are done, so LocalProgressPollTask closes its
        // dialog after the results are ready.
        fragment.searching = false;
    }
}
