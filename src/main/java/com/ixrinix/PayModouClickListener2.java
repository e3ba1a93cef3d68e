/*
 * Second click handler for the same option; it also stores "pay_modou" as the method and redraws
 * the checkmarks.
 */
package com.ixrinix;

import android.view.View;

class PayModouClickListener2 implements View.OnClickListener {
    final ThemePurchaseDialog owner;

    PayModouClickListener2(ThemePurchaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.payMethod = "pay_modou";
        owner.refreshCheckmarks();
    }
}
