/*
 * Dialog button listener that opens LoginActivity through ActivityLauncher, using the Context kept
 * at construction, whichever button was pressed.
 */
package com.ixrinix;

import android.content.Context;
import android.content.DialogInterface;

import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.dialog.ActivityLauncher;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    LoginDialogClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.startActivity(this.context, LoginActivity.class);
    }
}
