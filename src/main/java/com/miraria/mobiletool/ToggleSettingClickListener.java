/*
 * Dialog button handler that flips the static Setting.optionEnabled flag and then calls
 * AppListManager.onPause with the application context.
 */
package com.miraria.mobiletool;

import android.app.Activity;
import android.content.DialogInterface;

class ToggleSettingClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ToggleSettingClickListener(Activity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Setting.optionEnabled) {
            Setting.optionEnabled = false;
        } else {
            Setting.optionEnabled = true;
        }
        // This runs after the flip, so onPause already sees the new flag value.
        AppListManager.onPause(activity.getApplicationContext());
    }
}
