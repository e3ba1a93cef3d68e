package com.ixrinix;

import android.content.DialogInterface;

import com.miraria.mobiletool.LauncherUtils;
import com.ixrinix.app.component.LoginActivity;

/**
 * Confirm button of the login prompt: opens LoginActivity.
 */
class LoginDialogConfirmListener implements DialogInterface.OnClickListener {
    final TalkClickListener owner;
    
    LoginDialogConfirmListener(TalkClickListener talkClickListener) {
        this.owner = talkClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LauncherUtils.startActivity(this.owner.fragment.context,LoginActivity.class);
    }
}
