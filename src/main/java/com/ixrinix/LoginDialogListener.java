/*
 * Dialog button handler that opens the login activity from the context it was built with,
 * whichever button was pressed.
 */
package com.ixrinix;

import android.content.Context;
import android.content.DialogInterface;

import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.dialog.ActivityLauncher;

class LoginDialogListener implements DialogInterface.OnClickListener {
    private final Context context;

    LoginDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityLauncher.startActivity(context, LoginActivity.class);
    }
}
