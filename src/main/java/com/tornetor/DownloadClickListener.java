/*
 * Dialog button handler that downloads the tornetor APK from the configured server, labelled with
 * the downloading text.
 */
package com.tornetor;

import android.content.Context;
import android.content.DialogInterface;

import com.miraria.mobiletool.Setting;
import com.miraria.mobiletool.LauncherUtils;

class DownloadClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    final HomeNoDisplay activity;
    
    DownloadClickListener(HomeNoDisplay activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The URL is the server base followed by a fixed path, so Setting.serverUrl must end with
		// a slash.
		LauncherUtils.downloadApp(
				context,
				context.getResources().getString(R.string.ex_downloading),
				Setting.serverUrl + "resource/download/tornetor" +
						".apk");
	}
}
