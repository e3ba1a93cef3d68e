/*
 * Keeps a progress dialog open while the fragment's search runs. It checks the searching flag once
 * a second and dismisses the dialog when the flag is false.
 */
package com.miraria.control;

import android.app.ProgressDialog;
import android.os.Handler;

class LocalProgressPollTask implements Runnable {

    final RecommendLocalFragment fragment;
    private final Handler handler;
    private final ProgressDialog dialog;

    LocalProgressPollTask(RecommendLocalFragment fragment, Handler handler,
            ProgressDialog dialog) {
        this.fragment = fragment;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Removing pending copies first keeps at most one poll queued, even if run was posted more
        // than once.
        handler.removeCallbacks(this);
        if (fragment.searching) {
            handler.postDelayed(this, 1000);
        } else {
            dialog.dismiss();
        }
    }

}
