/*
 * Dialog button listener that opens the decor center on its theme section through
 * DecorCenterLauncher, using the context given at construction.
 */
package com.ixrinix.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.miraria.control.DecorCenterLauncher;

class ThemeSettingsListener implements DialogInterface.OnClickListener {
    private final Context context;

    ThemeSettingsListener(Context ctx) {
        context = ctx;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        DecorCenterLauncher.openDecorCenter(context, "theme");
    }
}
