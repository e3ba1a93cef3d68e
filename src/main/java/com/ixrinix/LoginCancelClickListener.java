/*
 * Cancel button of the login prompt shown by BuyProductClickListener; it only cancels the dialog,
 * so no purchase is made.
 */
package com.ixrinix;

import android.content.DialogInterface;

class LoginCancelClickListener implements DialogInterface.OnClickListener {
    final BuyProductClickListener owner;

    LoginCancelClickListener(BuyProductClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
