/*
 * Dialog button handler with an empty body, so a click has no effect beyond the dialog's own
 * handling.
 */
package com.ixrinix.app.component;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	final AccountSetting setting;
	EmptyClickListener(AccountSetting setting){
		this.setting = setting;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// nothing
	}
}
