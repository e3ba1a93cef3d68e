/*
 * Sets the owning PayDialog's pay method to WeChat and has it redraw the method check marks.
 */
package com.ixrinix;

import android.view.View;

class WeChatButtonClickListener implements View.OnClickListener {
  final PayDialog owner;
  
  WeChatButtonClickListener(final PayDialog payDialog) {
    owner = payDialog;
  }
  
  public void onClick(final View v) {
    owner.selectedPayMethod = "pay_weichat";
    owner.updatePayMethodChecks();
  }
}
