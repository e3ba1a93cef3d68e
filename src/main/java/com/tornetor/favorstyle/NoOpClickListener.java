package com.tornetor.favorstyle;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
   final FavorAdapter adapter;

   NoOpClickListener(FavorAdapter paramFavorAdapter) {
      this.adapter = paramFavorAdapter;
   }

   /**
    * Swallows taps on placeholder cells.
    */
   public void onClick(View paramView) {
   }
}
