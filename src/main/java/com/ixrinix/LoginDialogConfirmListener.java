/*
 * Confirm button for TalkClickListener's login prompt; it starts LoginActivity using the context
 * of the fragment the owning listener holds.
 */
package com.ixrinix;

import com.ixrinix.dialog.ActivityLauncher;
import android.content.DialogInterface;

import com.ixrinix.app.component.LoginActivity;

class LoginDialogConfirmListener implements DialogInterface.OnClickListener {
    final TalkClickListener owner;
    
    LoginDialogConfirmListener(TalkClickListener talkClickListener) {
        this.owner = talkClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.startActivity(this.owner.fragment.context,LoginActivity.class);
    }
}
