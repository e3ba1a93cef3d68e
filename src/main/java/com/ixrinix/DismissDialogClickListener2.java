/*
 * Confirm button listener for the out-of-stock dialog in ExchangeNetworkCallback; a tap dismisses
 * that dialog.
 */
package com.ixrinix;

import android.content.DialogInterface;

class DismissDialogClickListener2 implements DialogInterface.OnClickListener {
    final ExchangeNetworkCallback owner;

    DismissDialogClickListener2(ExchangeNetworkCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
