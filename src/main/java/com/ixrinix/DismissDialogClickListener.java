/*
 * Confirm button listener for the not-enough-money dialog in ExchangeNetworkCallback; a tap
 * dismisses that dialog.
 */
package com.ixrinix;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final ExchangeNetworkCallback owner;

    DismissDialogClickListener(ExchangeNetworkCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
