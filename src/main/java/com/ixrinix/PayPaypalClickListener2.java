/*
 * Second click handler for the same option; it also stores "pay_paypal" as the method and redraws
 * the checkmarks.
 */
package com.ixrinix;

import android.view.View;

class PayPaypalClickListener2 implements View.OnClickListener {
    final ThemePurchaseDialog owner;

    PayPaypalClickListener2(ThemePurchaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.payMethod = "pay_paypal";
        owner.refreshCheckmarks();
    }
}
