/*
 * Passes clicks on the bottom left control to onBottomLeftClick, which finishes the activity
 * unless overridden.
 */
package com.ixrinix.app.base;

import android.view.View;

class BottomLeftClickListener implements View.OnClickListener {
	final BaseBottomBar bar;
	
	BottomLeftClickListener(BaseBottomBar bar) {
		this.bar = bar;
	}
	
	@Override
	public void onClick(View v) {
		bar.onBottomLeftClick();
	}
}
