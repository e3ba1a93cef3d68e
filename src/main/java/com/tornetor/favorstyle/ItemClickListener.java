/*
 * On a tap, launches the bound app through the controller, but only while the shared edit mode is
 * off; in edit mode taps do nothing.
 */
package com.tornetor.favorstyle;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
   final FavorAdapter adapter;
   private final AppInfo item;

   ItemClickListener(FavorAdapter adapter, AppInfo item) {
      this.adapter = adapter;
      this.item = item;
   }

   public void onClick(View view) {
      if (!PinYinPagedViewController.editMode)
         this.adapter.host.launchItem(view, this.item);
   }
}
