/*
 * Long-press handler that does nothing but return true, consuming the press so blank and header
 * cells never start edit mode.
 */
package com.tornetor.favorstyle;

import android.view.View;

class NoOpLongClickListener implements View.OnLongClickListener {
   final FavorAdapter adapter;

   NoOpLongClickListener(FavorAdapter adapter) {
      this.adapter = adapter;
   }

   public boolean onLongClick(View view) {
      return true;
   }
}
