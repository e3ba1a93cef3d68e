package com.miraria.mobiletool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Applies the two option flags given at construction when the dialog is confirmed.
 */
class SettingsConfirmClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final boolean flagA;
    private final boolean flagB;

    SettingsConfirmClickListener(Activity act, boolean a, boolean b) {
        this.activity = act;
        this.flagA = a;
        this.flagB = b;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flags are fixed when the listener is built, not read at click time.
        Setting.applyOptions((Context) activity, flagA, flagB);
    }
}
