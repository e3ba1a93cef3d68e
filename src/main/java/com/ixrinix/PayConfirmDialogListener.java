/*
 * Dispatches the chosen charge item to the pay flow that matches the dialog's selectedPayMethod,
 * then cancels the confirmation dialog.
 */
package com.ixrinix;

import android.content.DialogInterface;

import com.miraria.data.ChargeItem;

class PayConfirmDialogListener implements DialogInterface.OnClickListener {
  final PayDialog owner;
  private final ChargeItem item;
  
  PayConfirmDialogListener(final PayDialog payDialog, final ChargeItem item) {
    owner = payDialog;
    this.item = item;
  }
  
  public void onClick(final DialogInterface dialog, final int which) {
    // selectedPayMethod must be non-null here; an unmatched value starts no payment, but the
    // dialog is still cancelled.
    if (owner.selectedPayMethod.equals("pay_weichat")) {
      owner.payByWeChat(item);
    } else if (owner.selectedPayMethod.equals("pay_alipay")) {
      owner.payByAlipay(item);
    }
    else if(owner.selectedPayMethod.equals("pay_paypal")){
    	owner.payByPaypal(item);
    }
    dialog.cancel();
  }
}
