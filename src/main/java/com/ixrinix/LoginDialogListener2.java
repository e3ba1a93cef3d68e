/*
 * Dialog button handler that starts LoginActivity with the context passed at construction rather
 * than the fragment's. The fragment is kept, but the click does not use it.
 */
package com.ixrinix;

import com.ixrinix.dialog.ActivityLauncher;
import android.content.Context;
import android.content.DialogInterface;

import com.ixrinix.app.component.LoginActivity;

class LoginDialogListener2 implements DialogInterface.OnClickListener {
    final DecorTaskInfoFragment fragment;
    private final Context context;
    
    LoginDialogListener2(DecorTaskInfoFragment infoFragment, Context context) {
        this.fragment = infoFragment;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.startActivity(this.context, LoginActivity.class);
    }
}
