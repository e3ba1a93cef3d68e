/*
 * Sets the owning PayDialog's pay method to Alipay and has it redraw the method check marks.
 */
package com.ixrinix;

import android.view.View;

class AlipayButtonClickListener implements View.OnClickListener {
  final PayDialog owner;
  
  AlipayButtonClickListener(final PayDialog payDialog) {
    owner = payDialog;
  }
  
  public void onClick(final View v) {
    owner.selectedPayMethod = "pay_alipay";
    owner.updatePayMethodChecks();
  }
}
