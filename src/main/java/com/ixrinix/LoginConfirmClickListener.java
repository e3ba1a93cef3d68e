/*
 * Confirm button of the login prompt raised by BuyProductClickListener. It opens LoginActivity
 * from the product detail's context. The purchase is not resumed afterwards, so the user must tap
 * buy again.
 */
package com.ixrinix;

import android.content.DialogInterface;

import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.dialog.ActivityLauncher;

class LoginConfirmClickListener implements DialogInterface.OnClickListener {
    final BuyProductClickListener owner;

    LoginConfirmClickListener(BuyProductClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.startActivity(owner.detail.context, LoginActivity.class);
    }
}
