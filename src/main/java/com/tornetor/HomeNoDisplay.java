/*
 * Invisible entry activity that routes by platform level. From API 15 on, it starts Launcher and
 * finishes. Below that, it opens another installed app by package name. If that app is missing, it
 * shows a dialog whose confirm button downloads the app and whose cancel button only closes the
 * dialog.
 */
package com.tornetor;

import com.ixrinix.dialog.ActivityLauncher;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.miraria.control.MessageDialog;
import com.miraria.mobiletool.AppListManager;
import com.tornetor.favorstyle.Launcher;

public class HomeNoDisplay extends android.app.Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		if(android.os.Build.VERSION.SDK_INT < 15){
			if (AppListManager.isPackageInstalled(this, "com.velneno")) {
				ActivityLauncher.openApp(HomeNoDisplay.this, "com.velneno");
				finish();
			} else {
				// The activity is not finished on this path, so it stays open behind the dialog.
				android.content.Context context = this;
				MessageDialog messageDialog = new MessageDialog(context)
						.setTitleText(getResources().getString(R.string.Tips))
						.setMessageText(getResources().getString(R.string.download_apk_hint))
						.setConfirmButton(getResources().getString(R.string.Confirm), new DownloadClickListener(this, context))
						.setCancelButton(getResources().getString(R.string.Cancel), new CancelClickListener(this));
				messageDialog.show();
			}
		} else{
			startActivity(new Intent(HomeNoDisplay.this, Launcher.class));
			finish();
		}
	}
}
