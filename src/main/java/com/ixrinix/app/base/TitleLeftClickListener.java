/*
 * Passes clicks on the title left control to onTitleLeftClick, which finishes the activity unless
 * overridden.
 */
package com.ixrinix.app.base;

import android.view.View;

class TitleLeftClickListener implements View.OnClickListener {
	final BaseTitleBar bar;
	
	TitleLeftClickListener(BaseTitleBar bar) {
		this.bar = bar;
	}
	
	@Override
	public void onClick(View v) {
		bar.onTitleLeftClick();
	}
}
