/*
 * Confirmation-dialog handler that has InfoModifyActivity save the value for the account string
 * given at construction.
 */
package com.ixrinix.app.component;

import android.content.DialogInterface;

class ModifyConfirmListener implements DialogInterface.OnClickListener {
	final InfoModifyActivity activity;
	private final String account;
	ModifyConfirmListener(InfoModifyActivity activity,String account){
		this.activity = activity;
		this.account = account;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.saveValue(account);
	}
}
