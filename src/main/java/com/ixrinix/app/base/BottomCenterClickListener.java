/*
 * Passes clicks on the bottom center control to the bar's onBottomCenterClick hook, which does
 * nothing unless overridden.
 */
package com.ixrinix.app.base;

import android.view.View;

class BottomCenterClickListener implements View.OnClickListener {
	final BaseBottomBar bar;
	
	BottomCenterClickListener(BaseBottomBar bar) {
		this.bar = bar;
	}
	
	@Override
	public void onClick(View v) {
		bar.onBottomCenterClick();
	}
}
