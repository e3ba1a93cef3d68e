/*
 * Dialog button that starts an APK download through LauncherUtils.downloadApp, showing the
 * downloading string from resources.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.content.DialogInterface;

import com.miraria.mobiletool.LauncherUtils;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;

class DownloadClickListener implements DialogInterface.OnClickListener {
	final Launcher launcher;
	private final Context context;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The URL is the configured Setting.serverUrl with a fixed resource path appended.
		LauncherUtils.downloadApp(context, context.getResources().getString(
				R.string.ex_downloading),
				Setting.serverUrl + "resource/download/tornetor.apk");
	}

	DownloadClickListener(Launcher launcher, Context context) {
		this.launcher = launcher;
		this.context = context;
	}
}
