/*
 * Confirm handler for the settings login prompt. It finishes the fragment's host activity, then
 * starts the login activity through the fragment's stored context.
 */
package com.ixrinix;

import android.content.DialogInterface;

import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.dialog.ActivityLauncher;

class SettingLoginPromptOkListener implements DialogInterface.OnClickListener {
    final SettingItemClickListener2 parent;

    SettingLoginPromptOkListener(SettingItemClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.owner.fragment.getActivity().finish();
        ActivityLauncher.startActivity(parent.owner.fragment.context, LoginActivity.class);
    }
}
