/*
 * Click handler for a payment option in ThemePurchaseDialog; it stores "pay_modou" as the chosen
 * method and redraws the checkmarks.
 */
package com.ixrinix;

import android.view.View;

class PayModouClickListener implements View.OnClickListener {
    final ThemePurchaseDialog owner;

    PayModouClickListener(ThemePurchaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.payMethod = "pay_modou";
        owner.refreshCheckmarks();
    }
}
