/*
 * Dialog button handler that downloads one of two launchers, chosen by the int given at
 * construction rather than by the clicked button index.
 */
package com.miraria.mobiletool;

import android.content.Context;
import android.content.DialogInterface;

import com.miraria.R;

class LauncherChoiceClickListener implements DialogInterface.OnClickListener {
    private final int which;
    private final Context context;

    LauncherChoiceClickListener(int whichLauncher, Context ctx) {
        this.which = whichLauncher;
        this.context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice) {
        // 1 selects the android_launcher label with VelneNoAndroid.apk. Every other value,
        // including 0 and negatives, falls through to the windows_launcher label with
        // TorneTor.apk.
        if (which == 1) {
            LauncherUtils.downloadApp(context, context.getString(R.string.android_launcher), 
                Setting.baseUrl + "resource/download/VelneNoAndroid.apk");
        } else {
            LauncherUtils.downloadApp(context, context.getString(R.string.windows_launcher), 
                Setting.baseUrl + "resource/download/TorneTor.apk");
        }
    }
}
