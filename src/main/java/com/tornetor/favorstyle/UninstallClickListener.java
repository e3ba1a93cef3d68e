/*
 * Delete-button handler that uninstalls the app named by the bound item's component package, using
 * the adapter's context. The item must carry a component name.
 */
package com.tornetor.favorstyle;

import com.miraria.mobiletool.Execute;
import android.view.View;


class UninstallClickListener implements View.OnClickListener {
   final FavorAdapter adapter;
   private final AppInfo item;

   UninstallClickListener(FavorAdapter adapter, AppInfo item) {
      this.adapter = adapter;
      this.item = item;
   }

   public void onClick(View view) {
      Execute.UnInstallApp(this.adapter.context, this.item.componentName
            .getPackageName());
   }
}
