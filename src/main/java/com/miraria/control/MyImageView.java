/*
 * Draws like an ImageView, except when its drawable is a BitmapDrawable whose bitmap has been
 * recycled; then onDraw draws nothing, and the view stays blank until it is given a usable
 * drawable.
 */
package com.miraria.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for icons and pictures whose bitmaps the app recycles when it reloads themes: a
 * recycled bitmap is not drawn (drawing it would throw).
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
				&& ((BitmapDrawable) drawable).getBitmap().isRecycled()) {
			// Skipping super skips the whole image for this frame; other drawable types always
			// draw.
			return;
		}
		super.onDraw(canvas);
	}
}
