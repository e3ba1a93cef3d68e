/*
 * Callers post the check when a press starts and cancel it when the press ends. If the timeout
 * passes first, the view's long click runs, at most once per press, and the flag lets the caller
 * tell that release apart from a tap.
 */
package com.tornetor.favorstyle;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Performs a view's long click once the finger has stayed down for the long-press timeout.
 */
public class CheckLongPressHelper {
    private final View view;
    private boolean hasPerformedLongPress;
    private final Runnable pendingCheckForLongPress = new Runnable() {
        @Override
        public void run() {
            // Does nothing if the view has been detached, has lost window focus, or has already
            // long-clicked during this press.
            if (view.getParent() != null && view.hasWindowFocus() && !hasPerformedLongPress) {
                if (view.performLongClick()) {
                    view.setPressed(false);
                    hasPerformedLongPress = true;
                }
            }
        }
    };

    public CheckLongPressHelper(View v) {
        view = v;
    }

    public void postCheckForLongPress() {
        hasPerformedLongPress = false;
        // Removing first keeps only one check pending, so a repeated post restarts the timeout
        // instead of queuing two.
        view.removeCallbacks(pendingCheckForLongPress);
        view.postDelayed(pendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
    }

    public void cancelLongPress() {
        hasPerformedLongPress = false;
        view.removeCallbacks(pendingCheckForLongPress);
    }

    public boolean hasPerformedLongPress() {
        return hasPerformedLongPress;
    }
}
