/*
 * Selects PayPal as the pay method on the owning PayDialog and redraws the method check marks.
 */
package com.ixrinix;

import android.view.View;

class PaypalButtonClickListener implements View.OnClickListener {
  final PayDialog owner;
  
  PaypalButtonClickListener(final PayDialog payDialog) {
    owner = payDialog;
  }
  
  public void onClick(final View v) {
    owner.selectedPayMethod = "pay_paypal";
    owner.updatePayMethodChecks();
  }
}
