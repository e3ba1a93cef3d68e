/*
 * Handles the two buttons of AccountSetting's avatar dialog: the dialog always closes first, then
 * the button id picks the gallery or the camera path, and both get true.
 */
package com.ixrinix.app.component;

import android.view.View;

import com.miraria.R;

/**
 * Buttons of the avatar dialog: pick from the gallery or take a photo, cropped either way.
 */
class PhotoPickListener implements View.OnClickListener {
	final AccountSetting setting;

	PhotoPickListener(AccountSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		setting.avatarDialog.dismiss();
		// A click from any other view only closes the dialog.
		if (v.getId() == R.id.flcomm_photo) {
			setting.pickImage(true);
		} else if (v.getId() == R.id.flcomm_camera) {
			setting.takePhoto(true);
		}
	}
}
