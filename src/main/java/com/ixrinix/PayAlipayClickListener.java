/*
 * Click handler for a payment option in ThemePurchaseDialog; it stores "pay_alipay" as the chosen
 * method and redraws the checkmarks.
 */
package com.ixrinix;

import android.view.View;

class PayAlipayClickListener implements View.OnClickListener {
    final ThemePurchaseDialog owner;

    PayAlipayClickListener(ThemePurchaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.payMethod = "pay_alipay";
        owner.refreshCheckmarks();
    }
}
