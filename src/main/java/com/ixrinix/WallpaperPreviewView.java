/*
 * Draws a drawable scaled to cover the whole view with its aspect ratio kept, shifted sideways by
 * a clamped offset. Both setters store their value and invalidate, so onDraw works out the bounds
 * again from the current size on every draw.
 */
package com.ixrinix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wallpaper detail's preview: the picture fills the view's height and, when wider than the
 * view, shows the part chosen by the offset (0 = left edge, 1 = right edge), as the home screen
 * pages show it while scrolling.
 */
public class WallpaperPreviewView extends View {
	private Drawable wallpaper;
	private float offset;

	public WallpaperPreviewView(Context context) {
		super(context);
	}

	public WallpaperPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWallpaper(Drawable drawable) {
		wallpaper = drawable;
		invalidate();
	}

	public void setOffset(float value) {
		// Clamped to 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0.
		offset = Math.max(0f, Math.min(1f, value));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (wallpaper == null)
			return;
		int width = getWidth(), height = getHeight();
		int pictureWidth = wallpaper.getIntrinsicWidth(), pictureHeight = wallpaper.getIntrinsicHeight();
		// A drawable with no intrinsic size, such as a plain color, is simply stretched over the
		// view.
		if (pictureWidth <= 0 || pictureHeight <= 0) {
			wallpaper.setBounds(0, 0, width, height);
		} else {
			// E.g. a 1000x800 picture in a 400x800 view: scale = max(0.4, 1.0) = 1.0, so it is
			// shown at 1000x800, and offset 0.5 gives left = -round(600 * 0.5) = -300 and top 0.
			float scale = Math.max(width / (float) pictureWidth, height / (float) pictureHeight);
			int shownWidth = Math.round(pictureWidth * scale), shownHeight = Math.round(pictureHeight * scale);
			int left = -Math.round((shownWidth - width) * offset);
			// Centers the picture vertically; top is negative when the shown height is larger than
			// the view.
			int top = (height - shownHeight) / 2;
			wallpaper.setBounds(left, top, left + shownWidth, top + shownHeight);
		}
		wallpaper.draw(canvas);
	}
}
