/*
 * Cancels the dialog whose button was pressed, for any button, without starting a payment.
 */
package com.ixrinix;

import android.content.DialogInterface;

class PayCancelDialogListener implements DialogInterface.OnClickListener {
  final PayDialog owner;
  
  PayCancelDialogListener(final PayDialog payDialog) {
    owner = payDialog;
  }
  
  public void onClick(final DialogInterface dialog, final int which) {
    dialog.cancel();
  }
}
