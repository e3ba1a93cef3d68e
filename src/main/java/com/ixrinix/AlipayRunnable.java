/*
 * Runs the blocking Alipay pay call off the main thread and posts the raw result string to the
 * dialog's result handler as a Message.
 */
package com.ixrinix;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayRunnable implements Runnable {
  final PaySignCallback owner;
  private final String payParams;
  
  AlipayRunnable(final PaySignCallback callback, final String payParams) {
    owner = callback;
    this.payParams = payParams;
  }
  
  @Override
  public void run() {
    try {
      // The dialog's context must be an Activity; a failed cast lands in the catch, and then no
      // message is posted.
      PayTask alipay = new PayTask((Activity)owner.owner.context);
      // 调用支付接口，获取支付结果
      String result = alipay.pay(payParams, true);
      Message msg = new Message();
      // A payMethodCode of -2 tags the message 10012; any other code tags it 10011.
      if (owner.owner.payMethodCode == -2) {
        msg.what = 10012;
      } else {
        msg.what = 10011;
      }
      
      msg.obj = result;
      // With no handler set, the pay result is dropped.
      if (owner.owner.resultHandler != null) {
        owner.owner.resultHandler.sendMessage(msg);
      }
    } catch (Exception e) {
    }
  }
}
