/*
 * Click handler for a payment option in ThemePurchaseDialog; it stores "pay_paypal" as the chosen
 * method and redraws the checkmarks.
 */
package com.ixrinix;

import android.view.View;

class PayPaypalClickListener implements View.OnClickListener {
    final ThemePurchaseDialog owner;

    PayPaypalClickListener(ThemePurchaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.payMethod = "pay_paypal";
        owner.refreshCheckmarks();
    }
}
