/*
 * On every scroll, reads the sort letters of the first and last visible items, passes that range
 * to the controller's index bar and redraws the bar.
 */
package com.tornetor.favorstyle;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
   final PinYinPagedViewController owner;

   ListScrollListener(PinYinPagedViewController owner) {
      this.owner = owner;
   }

   public void onScrollStateChanged(AbsListView absListView, int i) {
   }

   public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      try {
         // Skips the update when there are no items or the list is shorter than the first visible
         // index.
         if (this.owner.items != null && this.owner.items.size() > firstVisibleItem) {
            String firstLetter = this.owner.items.get(firstVisibleItem).getSortLetter();
            // The last visible index is first + count - 1, clamped to 0; e.g. first 10 and count 5
            // gives 14. An exception here is caught and leaves the bar as it was.
            String lastLetter = this.owner.items.get(firstVisibleItem + visibleItemCount + -1 >= 0?firstVisibleItem + visibleItemCount + -1:0).getSortLetter();
            this.owner.indexBar.setVisibleRange(firstLetter, lastLetter);
            this.owner.indexBar.invalidate();
         }
      } catch(Exception e) {
      }
   }
}
