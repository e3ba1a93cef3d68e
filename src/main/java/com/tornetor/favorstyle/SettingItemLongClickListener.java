/*
 * A long press on a settings grid cell outside edit mode opens the system settings screen matching
 * the function's name; in edit mode nothing opens. The press is consumed in every case.
 */
package com.tornetor.favorstyle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.miraria.mobiletool.ToastHelper;
import com.tornetor.R;

class SettingItemLongClickListener implements AdapterView.OnItemLongClickListener {
   final SettingDetailActivity activity;

   SettingItemLongClickListener(SettingDetailActivity activity) {
      this.activity = activity;
   }

   public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      try {
         if (!activity.gridView.isEditMode()) {
            String name = activity.functionItems.get(position).getName();
            Intent intent = new Intent();
            // wifi, gprs (roaming), voice, plane, account (sync), gps (location) and bluetooth
            // each map to their own settings action; light, orientation and timeout share the
            // display settings.
            if (name.equals("wifi")) {
               intent.setAction("android.settings.WIFI_SETTINGS");
            } else if (name.equals("gprs")) {
               intent.setAction("android.settings.DATA_ROAMING_SETTINGS");
            } else if (name.equals("voice")) {
               intent.setAction("android.settings.SOUND_SETTINGS");
            } else if (!name.equals("light") && !name.equals("orientation") && !name.equals("timeout")) {
               if (name.equals("plane")) {
                  intent.setAction("android.settings.AIRPLANE_MODE_SETTINGS");
               } else if (name.equals("flashlight")) {
                  // flashlight and lock show a toast instead and set no action; a name not listed
                  // here also sets none.
                  ToastHelper.showShortToast(R.string.setting_no_detail);
               } else if (name.equals("account")) {
                  intent.setAction("android.settings.SYNC_SETTINGS");
               } else if (name.equals("lock")) {
                  ToastHelper.showShortToast(R.string.setting_no_detail);
               } else if (name.equals("gps")) {
                  intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
               } else if (name.equals("bluetooth")) {
                  intent.setAction("android.settings.BLUETOOTH_SETTINGS");
               }
            } else {
               intent.setAction("android.settings.DISPLAY_SETTINGS");
            }

            // Any exception from starting the activity, such as no activity matching the intent,
            // is caught below, and the press still counts as handled.
            activity.startActivity(intent);
         }

         return true;
      } catch (Exception e) {
      }

      return true;
   }
}
