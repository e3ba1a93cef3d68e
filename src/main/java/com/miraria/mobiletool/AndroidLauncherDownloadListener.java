/*
 * Dialog button handler that starts a LauncherUtils.downloadApp call for an APK at a fixed path
 * under Setting.baseUrl, labelled with the android_launcher string resource.
 */
package com.miraria.mobiletool;

import android.content.Context;
import android.content.DialogInterface;

import com.miraria.R;

/**
 * Downloads the Android launcher from the TorneTor.apk path.
 */
class AndroidLauncherDownloadListener implements DialogInterface.OnClickListener {
    private final Context context;

    AndroidLauncherDownloadListener(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Setting.baseUrl is read at click time, so a value changed after construction is still
        // used.
        LauncherUtils.downloadApp(context, context.getString(R.string.android_launcher), 
            Setting.baseUrl + "resource/download/TorneTor.apk");
    }
}
