/*
 * Refreshes the image view's drawable state only when its focus really changes, tracking the last
 * seen value in wasFocused.
 */
package com.tornetor.favorstyle;

import android.view.View;

class HolographicImageFocusListener  implements View.OnFocusChangeListener{
    final HolographicImageView owner;
    
	HolographicImageFocusListener(HolographicImageView view)
	{
		owner = view;
	} 

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if (owner.isFocused() != owner.wasFocused) {
            owner.wasFocused = owner.isFocused();
        	owner.refreshDrawableState();
        }
	}
}
