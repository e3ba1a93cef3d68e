/*
 * Supplies null as the loader's initial value unless a subclass overrides createBitmap.
 */
package com.tornetor.favorstyle;

import android.graphics.Bitmap;

class BitmapTask extends AsyncLoader {
	@Override
	protected Object initialValue() {
		return createBitmap();
	}

	protected Bitmap createBitmap() {
		return null;
	}
}
