/*
 * Refreshes the image view's drawable state when its pressed state differs from the cached
 * wasPressed value.
 */
package com.tornetor.favorstyle;

import android.view.MotionEvent;
import android.view.View;

class HolographicImageTouchListener implements View.OnTouchListener{
	final HolographicImageView owner;
	HolographicImageTouchListener(HolographicImageView view)
	{
		owner = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        if (owner.isPressed() != owner.wasPressed) {
            owner.wasPressed = owner.isPressed();
        	owner.refreshDrawableState();
        }
        // Returning false lets the view handle the touch normally after the refresh.
        return false;
	}
}
