/*
 * Bundles one page's load job, which is handed from a background step to a later UI-thread step
 * through its two callbacks. Each job gets its own empty generatedImages list, so images from
 * different pages never mix; cleanup then decides whether they are kept.
 */
package com.tornetor.favorstyle;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The work of one page's background load: the items of the page, the images made for them (one
 * per item, at most maxImageWidth by maxImageHeight), and what to run in the background and
 * afterwards on the UI thread.
 */
class AsyncTaskPageData {
    enum Type {
        LoadWidgetPreviewData
    }

    int page;
    ArrayList<Object> items;
    ArrayList<Bitmap> generatedImages;
    int maxImageWidth;
    int maxImageHeight;
    AsyncTaskCallback doInBackgroundCallback;
    AsyncTaskCallback postExecuteCallback;

    AsyncTaskPageData(int page, ArrayList<Object> items, int maxImageWidth, int maxImageHeight,
            AsyncTaskCallback doInBackgroundCallback, AsyncTaskCallback postExecuteCallback) {
        this.page = page;
        this.items = items;
        this.generatedImages = new ArrayList<Bitmap>();
        this.maxImageWidth = maxImageWidth;
        this.maxImageHeight = maxImageHeight;
        this.doInBackgroundCallback = doInBackgroundCallback;
        this.postExecuteCallback = postExecuteCallback;
    }

    /** Frees the images when the load was cancelled; otherwise the page keeps them. */
    void cleanup(boolean cancelled) {
        if (cancelled && generatedImages != null) {
            for (Bitmap b : generatedImages) {
                if (b != null) {
                    // recycle frees the pixel memory at once; the list is then cleared so no
                    // recycled bitmap can be drawn from it.
                    b.recycle();
                }
            }
            generatedImages.clear();
        }
    }
}
