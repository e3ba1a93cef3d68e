/*
 * Handles the purchase dialog's cancel button by cancelling whichever dialog delivered the click.
 */
package com.ixrinix;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final  ThemePurchaseDialog owner;
	CancelClickListener(ThemePurchaseDialog owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
