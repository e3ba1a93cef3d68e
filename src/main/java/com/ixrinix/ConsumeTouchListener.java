/*
 * Touch handler that reports every touch event as handled by returning true, so the view's own
 * touch handling never sees them.
 */
package com.ixrinix;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final SignInMessageAdapter owner;

    ConsumeTouchListener(SignInMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
