/*
 * Passes clicks on the title right control to the bar's onTitleRightClick hook, which does nothing
 * unless overridden.
 */
package com.ixrinix.app.base;

import android.view.View;

class TitleRightClickListener implements View.OnClickListener {
	final BaseTitleBar bar;
	
	TitleRightClickListener(BaseTitleBar bar) {
		this.bar = bar;
	}
	
	@Override
	public void onClick(View v) {
		bar.onTitleRightClick();
	}
}
