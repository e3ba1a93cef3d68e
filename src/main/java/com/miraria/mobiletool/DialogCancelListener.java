/*
 * Dismisses the clicked dialog through cancel(), so any cancel listener on it fires.
 */
package com.miraria.mobiletool;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
    }

}
