/*
 * Closes the owning PayDialog's dialog when the bound view is clicked.
 */
package com.ixrinix;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
  final PayDialog owner;
  
  DismissClickListener2(final PayDialog payDialog) {
    owner = payDialog;
  }
  
  public void onClick(final View v) {
    owner.dialog.dismiss();
  }
}
