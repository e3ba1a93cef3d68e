/*
 * Handler that refreshes the setting widget on message code 0 and ignores all other codes; it runs
 * on the looper of the thread that created it.
 */
package com.tornetor.favorstyle;

import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {
   final SettingFunction function;

   SettingHandler(SettingFunction function) {
      this.function = function;
   }

   public void handleMessage(Message msg) {
      if (msg.what == 0)
         this.function.refreshWidget();
   }
}
