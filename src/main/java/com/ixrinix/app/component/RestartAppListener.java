/*
 * Logs the user out by clearing the stored user info, then closes exitDialog. It then restarts the
 * app at its launcher activity.
 */
package com.ixrinix.app.component;

import android.content.DialogInterface;
import android.content.Intent;

class RestartAppListener implements DialogInterface.OnClickListener {
	final AccountSetting setting;
	RestartAppListener(AccountSetting setting){
		this.setting = setting;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginActivity.clearUserInfo(setting.context);
		setting.exitDialog.dismiss();
		// restart the app from its launcher activity
		Intent intent = setting.getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(setting.getBaseContext().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// makeRestartActivityTask builds a fresh intent for that component that starts a new task
		// and clears the existing one.
		intent = Intent.makeRestartActivityTask(intent.getComponent());
		setting.startActivity(intent);
	}
}
