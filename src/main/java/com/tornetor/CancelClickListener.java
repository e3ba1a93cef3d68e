/*
 * Dialog button handler that only cancels the dialog. onClick never reads the stored activity.
 */
package com.tornetor;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final HomeNoDisplay activity;
    
    CancelClickListener(HomeNoDisplay activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
