/*
 * Records PayPal as the dialog's pay method when clicked, then refreshes which method shows as
 * checked.
 */
package com.ixrinix;

import android.view.View;

class PaypalOnClickListener implements View.OnClickListener {
  final PayDialog owner;
  
  PaypalOnClickListener(final PayDialog payDialog) {
    owner = payDialog;
  }
  
  public void onClick(final View v) {
    owner.selectedPayMethod = "pay_paypal";
    owner.updatePayMethodChecks();
  }
}
