/*
 * Switches the settings grid between edit and normal mode: it reads the adapter's current state
 * and sets the button background, the grid view and the adapter to the opposite.
 */
package com.tornetor.favorstyle;

import android.view.View;

import com.tornetor.R;

class EditToggleClickListener implements View.OnClickListener {
   final SettingDetailActivity activity;

   EditToggleClickListener(SettingDetailActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      // The adapter's flag decides the direction, and the grid view and adapter are both updated
      // so they stay in step.
      if (this.activity.gridAdapter.isEditMode()) {
         this.activity.editButton.setBackgroundResource(R.drawable.bg_setting_edit);
         this.activity.gridView.setEditMode(false);
         this.activity.gridAdapter.setEditMode(false);
      } else {
         this.activity.editButton.setBackgroundResource(R.drawable.bg_setting_edit1);
         this.activity.gridView.setEditMode(true);
         this.activity.gridAdapter.setEditMode(true);
      }
   }
}
