/*
 * Connects one volume row's seek bar to the activity. Drag start and stop set and clear the
 * activity's editing flag. Every progress change sets the volume of the stream at this row's
 * position.
 */
package com.tornetor.favorstyle;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
   final SettingDetailActivity.VolumeAdapter outer;
   private final int position;

   SeekBarChangeListener(SettingDetailActivity.VolumeAdapter volumeAdapter, int position) {
      this.outer = volumeAdapter;
      this.position = position;
   }

   public void onStopTrackingTouch(SeekBar seekBar) {
      this.outer.activity.editing = false;
   }

   public void onStartTrackingTouch(SeekBar seekBar) {
      this.outer.activity.editing = true;
   }

   /**
    * fromUser is not checked, so setProgress calls from the preset and zero buttons change the
    * volume too.
    */
   public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
      this.outer.activity.setStreamVolume(this.position, progress);
   }
}
