/*
 * Dialog button listener for the Modou tab that only cancels the dialog it is attached to.
 */
package com.ixrinix;

import android.content.DialogInterface;

class DialogCancelListener2 implements android.content.DialogInterface.OnClickListener
{
	
	DialogCancelListener2(ModouTabClickListener owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}

	final ModouTabClickListener owner;
}
