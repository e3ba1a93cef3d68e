/*
 * Runs on the activity's handler after loading: it gives the new function list to the grid adapter
 * and redraws the volume list.
 */
package com.tornetor.favorstyle;

class SettingUpdateRunnable implements Runnable {
   final SettingLoadThread thread;

   SettingUpdateRunnable(SettingLoadThread thread) {
      this.thread = thread;
   }

   public void run() {
      this.thread.activity.gridAdapter.setItems(this.thread.activity.functionItems);
      this.thread.activity.volumeAdapter.notifyDataSetChanged();
   }
}
