/*
 * Dialog button handler that starts a download of the lock screen plugin APK from the app server.
 */
package com.miraria.mobiletool;

import android.content.Context;
import android.content.DialogInterface;

class LockScreenDownloadListener implements DialogInterface.OnClickListener {
	
	private final Context context;

	LockScreenDownloadListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
    	
		// The URL is Setting.serverUrl followed by a fixed relative path, so serverUrl must end
		// with "/".
		String fileUrl = new StringBuilder().append(Setting.serverUrl).append("resource/download/LockScreenPlugin.apk").toString();
		LauncherUtils.downloadApp(context, "Lock Screen Plugin", fileUrl);
    }

}
