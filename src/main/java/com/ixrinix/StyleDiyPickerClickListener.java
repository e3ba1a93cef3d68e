/*
 * Click handler for the upload picker: the camera item opens the camera and the photo item opens
 * the gallery. Any click, including one on another view, then dismisses the upload dialog.
 */
package com.ixrinix;

import android.view.View;

import com.miraria.R;

class StyleDiyPickerClickListener implements View.OnClickListener {
    final StyleDiy styleDiy;

    StyleDiyPickerClickListener(StyleDiy styleDiy) {
        this.styleDiy = styleDiy;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.flcomm_camera) {
            styleDiy.launchCamera();
        } else if (id == R.id.flcomm_photo) {
            styleDiy.launchGallery();
        }
        styleDiy.uploadDialog.dismiss();
    }
}
