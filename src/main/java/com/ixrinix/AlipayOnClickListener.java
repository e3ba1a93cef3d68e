/*
 * Marks Alipay as the selected pay method on the owning PayDialog and refreshes its check marks.
 */
package com.ixrinix;

import android.view.View;

class AlipayOnClickListener implements View.OnClickListener {
  final PayDialog owner;
  
  AlipayOnClickListener(final PayDialog payDialog) {
    owner = payDialog;
  }
  
  public void onClick(final View v) {
    owner.selectedPayMethod = "pay_alipay";
    owner.updatePayMethodChecks();
  }
}
