/*
 * Confirm button for InfoTabItemClickListener's login prompt. It opens LoginActivity with the
 * context of the fragment reached through its owner, and does not dismiss the dialog itself.
 */
package com.ixrinix;

import com.ixrinix.dialog.ActivityLauncher;
import android.content.DialogInterface;

import com.ixrinix.app.component.LoginActivity;

class InfoLoginConfirmListener implements DialogInterface.OnClickListener {
    final InfoTabItemClickListener owner;
    
    InfoLoginConfirmListener(InfoTabItemClickListener itemClickListener) {
        this.owner = itemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.startActivity(this.owner.fragment.context, LoginActivity.class);
    }
}
