/*
 * Swaps the layout's image on touch: press-down shows the pressed bitmap and release restores the
 * normal one. Each swap happens only if that bitmap is non-null, and every path returns false.
 */
package com.miraria.control;

import android.view.MotionEvent;
import android.view.View;

class PressableImageTouchListener implements View.OnTouchListener {
    final PressableImageLayout layout;

    PressableImageTouchListener(PressableImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event to the view's normal handling.
        switch(event.getAction()) {
        // Moves, cancels and other actions change nothing.
        default: 
            break;
        case MotionEvent.ACTION_DOWN:
            if (this.layout.pressedBitmap != null)
                this.layout.imageView.setImageBitmap(this.layout.pressedBitmap);
            return false;
        case MotionEvent.ACTION_UP:
            if (this.layout.normalBitmap != null) {
                this.layout.imageView.setImageBitmap(this.layout.normalBitmap);
                return false;
            }
        }
        return false;
    }
}
