/*
 * Passes clicks on the bottom right control to the bar's onBottomRightClick hook, which does
 * nothing unless overridden.
 */
package com.ixrinix.app.base;

import android.view.View;

class BottomRightClickListener implements View.OnClickListener {
	final BaseBottomBar bar;
	
	BottomRightClickListener(BaseBottomBar bar) {
		this.bar = bar;
	}
	
	@Override
	public void onClick(View v) {
		bar.onBottomRightClick();
	}
}
