/*
 * Second click handler for the same option; it also stores "pay_weichat" as the method and redraws
 * the checkmarks.
 */
package com.ixrinix;

import android.view.View;

class PayWeChatClickListener2 implements View.OnClickListener {
    final ThemePurchaseDialog owner;

    PayWeChatClickListener2(ThemePurchaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.payMethod = "pay_weichat";
        owner.refreshCheckmarks();
    }
}
