/*
 * Confirm handler for the login prompt. It finishes the fragment's activity, then starts the login
 * screen using the fragment's stored context, so the user lands on login.
 */
package com.ixrinix;

import android.content.DialogInterface;

import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.dialog.ActivityLauncher;

class LoginPromptOkListener implements DialogInterface.OnClickListener {
    final SettingItemClickListener parent;

    LoginPromptOkListener(SettingItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.holder.fragment.getActivity().finish();
        ActivityLauncher.startActivity(parent.holder.fragment.context, LoginActivity.class);
    }
}
