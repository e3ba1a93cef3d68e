/*
 * Dialog button handler that downloads the app matching the int chosen at construction and ignores
 * the clicked button index.
 */
package com.miraria.mobiletool;

import android.content.Context;
import android.content.DialogInterface;

import com.miraria.R;

class LauncherDownloadClickListener implements DialogInterface.OnClickListener {
    private final int which;
    private final Context context;

    LauncherDownloadClickListener(int which, Context context) {
        this.which = which;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice) {
        // 3 maps to the themecenter label with its own APK, 1 to the android_launcher label with
        // VelneNoAndroid.apk, and 2 to the windows_launcher label with tornetor.apk. Any other
        // value does nothing.
        if (which == 3) {
            LauncherUtils.downloadApp(context, context.getString(R.string.themecenter), Setting.baseUrl + "resource/download/ixrinix.apk");
        } else if (which == 1) {
            LauncherUtils.downloadApp(context, context.getString(R.string.android_launcher), Setting.baseUrl + "resource/download/VelneNoAndroid.apk");
        } else if (which == 2) {
            LauncherUtils.downloadApp(context, context.getString(R.string.windows_launcher), Setting.baseUrl + "resource/download/tornetor.apk");
        }
    }
}
