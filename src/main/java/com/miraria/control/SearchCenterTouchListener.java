/*
 * Hides the soft keyboard as soon as a touch begins on the watched view.
 */
package com.miraria.control;

import android.view.MotionEvent;
import android.view.View;

import com.ixrinix.dialog.ActivityLauncher;

class SearchCenterTouchListener implements View.OnTouchListener {
    final NewSearchCenter searchCenter;

    SearchCenterTouchListener(NewSearchCenter searchCenter) {
        this.searchCenter = searchCenter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
        case 0: 
            ActivityLauncher.hideKeyboard(this.searchCenter);
            break;
        default: 
            break;
        }
        // Returning false leaves scrolling, clicks and the rest of the gesture to the view itself.
        return false;
    }
}
