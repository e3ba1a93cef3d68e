/*
 * Confirm button for the install prompt. It starts a LauncherUtils download whose label and APK
 * path depend on the isWindows flag passed in from InstallPromptClickListener.
 */
package com.miraria.mobiletool;

import android.app.Activity;
import android.content.DialogInterface;

import com.miraria.R;

class InstallConfirmClickListener implements DialogInterface.OnClickListener {
    final InstallPromptClickListener parent;
    private final Activity activity;
    private final boolean isWindows;

    InstallConfirmClickListener(InstallPromptClickListener parent, Activity act, boolean isWin) {
        this.parent = parent;
        this.activity = act;
        this.isWindows = isWin;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // Label and URL switch on the same flag. True picks the windows_launcher label with
        // tornetor.apk, and false picks the android_launcher label with VelneNoAndroid.apk.
        LauncherUtils.downloadApp(activity,
                activity.getResources().getString(isWindows ? R.string.windows_launcher : R.string.android_launcher),
                isWindows ? (Setting.baseUrl + "resource/download/tornetor.apk") : (Setting.baseUrl + "resource/download/VelneNoAndroid.apk"));
    }
}
