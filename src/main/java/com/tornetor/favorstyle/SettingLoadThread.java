/*
 * Loads the settings screen off the UI thread. It fills the volume items, builds the function list
 * from the stored config, then posts the UI update to the activity's handler.
 */
package com.tornetor.favorstyle;

class SettingLoadThread extends Thread {
   final SettingDetailActivity activity;

   SettingLoadThread(SettingDetailActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.loadVolumeItems();
      // The last argument lists the function names in order, joined by underscores.
      this.activity.functionItems = SettingFunction.createItems(this.activity, "SettingFunctionAllConfig", "wifi_gprs_voice_light_plane_flashlight_account_lock_orientation_gps_bluetooth_timeout");
      // The adapters are changed only in the posted runnable, on the handler's thread, not on this
      // thread.
      this.activity.handler.post(new SettingUpdateRunnable(this));
   }
}
