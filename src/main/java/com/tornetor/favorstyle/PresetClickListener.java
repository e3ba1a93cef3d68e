/*
 * Tap handler that moves a volume seek bar to the preset's maximum volume. setProgress notifies
 * any change listener registered on the bar, such as one that sets the stream volume.
 */
package com.tornetor.favorstyle;

import android.view.View;
import android.widget.SeekBar;

class PresetClickListener implements View.OnClickListener {
	final SettingDetailActivity.VolumeAdapter outer;

	private final SeekBar seekBar;

	private final SettingDetailActivity.VolumeItem preset;
   
	PresetClickListener(SettingDetailActivity.VolumeAdapter volumeAdapter, SeekBar seekBar,
			SettingDetailActivity.VolumeItem volumeItem) {
		outer = volumeAdapter;
		this.seekBar = seekBar;
		this.preset = volumeItem;
	}

	public void onClick(View view) {
		this.seekBar.setProgress(this.preset.maxVolume);
	}
}
