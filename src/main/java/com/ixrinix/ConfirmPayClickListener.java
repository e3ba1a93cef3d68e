/*
 * Starts payment from the dialog's confirm button, but only when charge items are loaded.
 */
package com.ixrinix;

import android.view.View;

class ConfirmPayClickListener implements View.OnClickListener {
  final PayDialog owner;
  
  ConfirmPayClickListener(final PayDialog payDialog) {
    owner = payDialog;
  }
  
  public void onClick(final View v) {
    // With no items loaded, the click does nothing and the dialog stays open.
    if (owner.chargeItems != null && owner.chargeItems.size() > 0) {
      owner.dialog.dismiss();
      owner.onPayClicked();
    }
  }
}
