/*
 * Tap handler that sets a volume seek bar to zero. setProgress notifies any change listener
 * registered on the bar, such as one that sets the stream volume.
 */
package com.tornetor.favorstyle;

import android.view.View;
import android.widget.SeekBar;

class ZeroClickListener implements View.OnClickListener {
   final SettingDetailActivity.VolumeAdapter outer;
   private final SeekBar seekBar;

   ZeroClickListener(SettingDetailActivity.VolumeAdapter volumeAdapter, SeekBar seekBar) {
      outer = volumeAdapter;
      this.seekBar = seekBar;
   }

   public void onClick(View view) {
      this.seekBar.setProgress(0);
   }
}
