/*
 * Dialog button handler that opens the login activity from the detail screen's context, whichever
 * button was pressed.
 */
package com.ixrinix;

import android.content.DialogInterface;

import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.dialog.ActivityLauncher;

class DetailLoginDialogListener implements DialogInterface.OnClickListener {
    final DecorDetail detail;

    DetailLoginDialogListener(DecorDetail decorDetail) {
        detail = decorDetail;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityLauncher.startActivity(detail.context, LoginActivity.class);
    }
}
