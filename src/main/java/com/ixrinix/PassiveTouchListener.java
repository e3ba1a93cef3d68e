/*
 * Touch handler that consumes every touch event it gets by returning true, so nothing after it
 * handles them.
 */
package com.ixrinix;

import android.view.MotionEvent;
import android.view.View;

class PassiveTouchListener implements View.OnTouchListener {
    final ChatAdapter owner;

    PassiveTouchListener(ChatAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
