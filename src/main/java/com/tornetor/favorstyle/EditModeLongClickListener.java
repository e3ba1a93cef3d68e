/*
 * A long press on an app cell turns on the shared edit mode and rebinds every cell, so delete
 * buttons appear at once.
 */
package com.tornetor.favorstyle;

import android.view.View;

class EditModeLongClickListener implements View.OnLongClickListener {
   final FavorAdapter adapter;

   EditModeLongClickListener(FavorAdapter adapter) {
      this.adapter = adapter;
   }

   public boolean onLongClick(View view) {
      // The flag is static and read by every bind and click handler; returning true consumes the
      // press, so no click follows it.
      PinYinPagedViewController.editMode = true;
      this.adapter.notifyDataSetChanged();
      return true;
   }
}
