/*
 * SoftReferenceThreadLocal of Bitmap whose initial value is null, so callers must store one.
 */
package com.tornetor.favorstyle;

import android.graphics.Bitmap;

class BitmapCache extends SoftReferenceThreadLocal<Bitmap> {
	@Override
	protected Bitmap initialValue() {
		return null;
	}
}
