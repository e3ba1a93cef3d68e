package com.tornetor.favorstyle;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
   final FavorAdapter adapter;
   private final AppInfo item;

   ItemClickListener(FavorAdapter paramFavorAdapter, AppInfo paramAppInfo) {
      this.adapter = paramFavorAdapter;
      this.item = paramAppInfo;
   }

   public void onClick(View paramView) {
      // Launching is blocked while edit mode is on, so taps in edit mode do nothing.
      if (!PinYinPagedViewController.editMode)
         this.adapter.host.launchItem(paramView, this.item);
   }
}
