package com.tornetor.favorstyle;

import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {
   final SettingFunction function;

   SettingHandler(SettingFunction paramSettingFunction) {
      this.function = paramSettingFunction;
   }

   /**
    * Only message code 0 refreshes the widget; other codes are ignored.
    */
   public void handleMessage(Message paramMessage) {
      if (paramMessage.what == 0)
         this.function.refreshWidget();
   }
}
