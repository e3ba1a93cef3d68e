/*
 * Dialog button listener that opens LoginActivity through ActivityLauncher.startActivity. It uses
 * the context captured at construction, whichever button was pressed.
 */
package com.ixrinix.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.ixrinix.app.component.LoginActivity;

class OpenLoginListener implements DialogInterface.OnClickListener {
    private final Context context;

    OpenLoginListener(Context ctx) {
        context = ctx;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.startActivity(context, LoginActivity.class);
    }
}
