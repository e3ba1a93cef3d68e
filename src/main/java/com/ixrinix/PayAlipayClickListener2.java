/*
 * Second click handler for the same option; it also stores "pay_alipay" as the method and redraws
 * the checkmarks.
 */
package com.ixrinix;

import android.view.View;

class PayAlipayClickListener2 implements View.OnClickListener {
    final ThemePurchaseDialog owner;

    PayAlipayClickListener2(ThemePurchaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.payMethod = "pay_alipay";
        owner.refreshCheckmarks();
    }
}
