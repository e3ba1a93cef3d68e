/*
 * Cancel button for InfoTabItemClickListener's login prompt; it only cancels the dialog and leaves
 * the user logged out.
 */
package com.ixrinix;

import android.content.DialogInterface;

class InfoLoginCancelListener implements DialogInterface.OnClickListener {
    final InfoTabItemClickListener owner;
    
    InfoLoginCancelListener(InfoTabItemClickListener itemClickListener) {
        this.owner = itemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
