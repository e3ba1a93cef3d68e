/*
 * On any button click, dismisses AccountSetting's exitDialog rather than the dialog passed in.
 */
package com.ixrinix.app.component;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final AccountSetting setting;
	DismissClickListener(AccountSetting setting){
		this.setting = setting;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		setting.exitDialog.dismiss();
	}
}
