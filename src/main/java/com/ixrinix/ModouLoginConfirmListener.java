/*
 * Confirm button for ModouTabClickListener's login prompt; it opens LoginActivity with the context
 * of the info fragment reached through the owner.
 */
package com.ixrinix;

import com.ixrinix.dialog.ActivityLauncher;
import android.content.DialogInterface;

import com.ixrinix.app.component.LoginActivity;

class ModouLoginConfirmListener implements DialogInterface.OnClickListener {
    final ModouTabClickListener owner;
    
    ModouLoginConfirmListener(ModouTabClickListener tabClickListener) {
        this.owner = tabClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.startActivity(this.owner.fragment.context, LoginActivity.class);
    }
}
