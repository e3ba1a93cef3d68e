/*
 * Refreshes the layout's drawable state when its pressed state differs from wasPressed.
 */
package com.tornetor.favorstyle;

import android.view.MotionEvent;
import android.view.View;

class HolographicLayoutTouchListener implements View.OnTouchListener{
	final HolographicLinearLayout owner;
    
	HolographicLayoutTouchListener(HolographicLinearLayout linearLayout)
	{
		owner = linearLayout;
	} 
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        if (owner.isPressed() != owner.wasPressed) {
            owner.wasPressed = owner.isPressed();
        	owner.refreshDrawableState();
        }
        // The touch is not consumed, so the layout's own click and press handling still runs.
        return false;
	}
}
