/*
 * Cancels the dialog, then closes AccountSetting, reporting RESULT_OK to the activity that started
 * it.
 */
package com.ixrinix.app.component;

import android.app.Activity;
import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnClickListener {
	final AccountSetting setting;
	CancelFinishListener(AccountSetting setting){
		this.setting = setting;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		setting.setResult(Activity.RESULT_OK);
		setting.finish();
	}
}
