/*
 * Click handler that does nothing; blank and header cells use it to replace listeners left on
 * recycled views.
 */
package com.tornetor.favorstyle;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
   final FavorAdapter adapter;

   NoOpClickListener(FavorAdapter adapter) {
      this.adapter = adapter;
   }

   public void onClick(View view) {
   }
}
