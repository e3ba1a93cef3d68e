package com.tornetor.favorstyle;

import android.view.View;

import com.miraria.mobiletool.LauncherUtils;

class UninstallClickListener implements View.OnClickListener {
   final FavorAdapter adapter;
   private final AppInfo item;

   UninstallClickListener(FavorAdapter paramFavorAdapter, AppInfo paramAppInfo) {
      this.adapter = paramFavorAdapter;
      this.item = paramAppInfo;
   }

   /**
    * Uninstalls by the package of the item captured when the row was bound, not the row's current
    * item.
    */
   public void onClick(View paramView) {
      LauncherUtils.uninstallPackage(this.adapter.context, this.item.componentName
            .getPackageName());
   }
}
