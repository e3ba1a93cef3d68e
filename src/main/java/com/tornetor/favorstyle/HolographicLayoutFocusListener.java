/*
 * Refreshes the layout's drawable state only when its focus changes, keeping the last seen value
 * in the layout's wasFocused field.
 */
package com.tornetor.favorstyle;

import android.view.View;

class HolographicLayoutFocusListener implements View.OnFocusChangeListener{
	final HolographicLinearLayout owner;
    
	HolographicLayoutFocusListener(HolographicLinearLayout linearLayout)
	{
		owner = linearLayout;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if (owner.isFocused() != owner.wasFocused) {
            owner.wasFocused = owner.isFocused();
        	owner.refreshDrawableState();
        }
	}
}
