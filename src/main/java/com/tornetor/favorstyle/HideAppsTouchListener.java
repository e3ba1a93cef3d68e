/*
 * Consumes every touch on the hidden-apps panel, so no touch falls through to views underneath.
 */
package com.tornetor.favorstyle;

import android.view.MotionEvent;
import android.view.View;

class HideAppsTouchListener implements View.OnTouchListener{

	final HideAppsPanel owner;

        HideAppsTouchListener(HideAppsPanel panel)
        {
        	owner = panel;
        }

        public boolean onTouch(View view, MotionEvent event)
        {
        	return true;
        }
}
