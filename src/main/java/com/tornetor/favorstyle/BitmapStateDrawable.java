/*
 * Wraps one bitmap as a Drawable so that it can stand for a single state. Alpha and color filter
 * go to the shared paint and trigger a redraw.
 */
package com.tornetor.favorstyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** One state's picture of a StateImageBuilder drawable: the bitmap drawn into the bounds. */
class BitmapStateDrawable extends Drawable {
	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	BitmapStateDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		// A null source rect draws the whole bitmap scaled to fill the bounds; the filter flag
		// smooths that scaling.
		canvas.drawBitmap(bitmap, null, getBounds(), paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Reported as translucent whatever the bitmap holds, since the alpha can be lowered.
		return PixelFormat.TRANSLUCENT;
	}
}
