/*
 * Marks WeChat as the selected pay method on the owning PayDialog and refreshes its check marks.
 */
package com.ixrinix;

import android.view.View;

class WeChatOnClickListener implements View.OnClickListener {
  final PayDialog owner;
  
  WeChatOnClickListener(final PayDialog payDialog) {
    owner = payDialog;
  }
  
  public void onClick(final View v) {
    owner.selectedPayMethod = "pay_weichat";
    owner.updatePayMethodChecks();
  }
}
