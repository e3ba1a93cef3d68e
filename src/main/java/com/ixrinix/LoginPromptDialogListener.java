/*
 * Dialog button handler that opens LoginActivity through ActivityLauncher, using the context given
 * at construction, whichever button was pressed; it does not touch the dialog.
 */
package com.ixrinix;

import android.content.Context;
import android.content.DialogInterface;

import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.dialog.ActivityLauncher;

class LoginPromptDialogListener implements DialogInterface.OnClickListener {

    private final Context context;

    LoginPromptDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        ActivityLauncher.startActivity(context, LoginActivity.class);

    }
}
