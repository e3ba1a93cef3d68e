/*
 * Sizes app icons: createIconDrawable wraps a bitmap and applies the shared iconSize bounds, and
 * createIconBitmap renders any drawable into a new square bitmap.
 */
package com.tornetor.favorstyle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Icon helpers: the icon size is the device profile's (DeviceProfile sets it).
 */
final class Utilities {
	/** The side of an app icon in pixels; 48dp until a DeviceProfile is made. */
	static int iconSize = (int) (48 * Resources.getSystem().getDisplayMetrics().density);

	/** Gives the drawable the bounds of an app icon. */
	static void resizeAppsOpenIconDrawable(Drawable icon) {
		if (icon != null)
			icon.setBounds(0, 0, iconSize, iconSize);
	}

	/** A drawable of the icon bitmap with the bounds of an app icon. */
	static Drawable createIconDrawable(Bitmap icon) {
		// System resources give the drawable the system's display density, not the app's.
		BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), icon);
		resizeAppsOpenIconDrawable(drawable);
		return drawable;
	}

	/** Draws the icon into a square bitmap of the given side. */
	static Bitmap createIconBitmap(Drawable icon, int size) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The drawable keeps these square bounds of size after the call returns.
		icon.setBounds(0, 0, size, size);
		icon.draw(canvas);
		// Detaches the bitmap from the canvas before returning it.
		canvas.setBitmap(null);
		return bitmap;
	}
}
