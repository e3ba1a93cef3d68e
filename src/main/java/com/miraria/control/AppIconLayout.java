/*
 * A black container that can draw a stretched background image and places its child views for the
 * current screen. updateChildLayouts sizes the background to the given params and, when an icon
 * view exists, places the icon and text layer at positions scaled from a 720 by 1280 reference.
 */
package com.miraria.control;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.miraria.mobiletool.Setting;

public class AppIconLayout extends AbsoluteLayout {
	private PressableImageLayout textLayer;
	private MyImageView iconImage;

	private MyImageView backgroundImage;

	public void updateChildLayouts(LayoutParams lp) {
		if (backgroundImage != null)
			backgroundImage.setLayoutParams(Setting.createLayoutParams(0, 0, lp.width,
					lp.height));

		if (iconImage != null) {
			// Multiplying before dividing keeps integer precision: on a 1080-wide screen 150 *
			// 1080 / 720 gives 225, while dividing first would truncate 1080 / 720 to 1 and give
			// 150.
			iconImage.setLayoutParams(Setting.createLayoutParams(150 * Setting.screenWidth / 720,
					250 * Setting.screenHeight / 1280, 420 * Setting.screenWidth / 720, 746
							* Setting.screenHeight / 1280));

			textLayer.setLayoutParams(new AbsoluteLayout.LayoutParams(
					456 * Setting.screenWidth / 720,
					90 * Setting.screenHeight / 1280,
					130 * Setting.screenWidth / 720,
					1130 * Setting.screenHeight / 1280));
		}
	}


	public AppIconLayout(Context context, LayoutParams lp, int bgId) {
		super(context);
		this.setLayoutParams(lp);
		this.setBackgroundColor(0xFF000000);

		// A bgId of -1 means no background, so backgroundImage stays null and updateChildLayouts
		// skips it.
		if (bgId != -1) {
			backgroundImage = Setting.addImageView(context, this, bgId, 0,
					0, lp.width, lp.height);
			backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
}
