/*
 * Emoji drawable that loads a resource's bytes once and, in the constructor, keeps either a Movie
 * (animated GIF) or a still Bitmap. While started, draw picks the GIF frame from the time since
 * start and scales it to the bounds. The drawable never schedules its own redraws, so the view
 * holding it must redraw it repeatedly. recycle frees the frames.
 */
package com.ixrinix.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.miraria.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An emoji drawable from a drawable resource: a GIF is decoded by the platform's Movie decoder and
 * shows its frames by time while running; any other image shows as one still frame. Its bounds
 * are the emoji size, so it can go straight into an ImageSpan.
 */
public class GifDrawable extends Drawable implements Animatable {

	/**
	 * Bitmap filtering smooths the scaling of frames to the emoji size.
	 */
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * After construction at most one of movie and still is set; both stay null when the resource
	 * cannot be read or decoded.
	 */
	private Movie movie;
	private Bitmap still;
	private long startTime;
	private boolean running;

	public GifDrawable(Context context, int resId) {
		byte[] data = readResource(context, resId);
		if (null != data) {
			movie = Movie.decodeByteArray(data, 0, data.length);
			// Data that is not a GIF decodes to null or to a zero-size Movie, so it is decoded
			// again as a still image.
			if (null == movie || movie.width() <= 0 || movie.height() <= 0) {
				movie = null;
				still = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		}
		int size = context.getResources().getDimensionPixelSize(R.dimen.listview_item_emoji_size);
		// The bounds come from a dimension, so the intrinsic size below equals that dimension.
		setBounds(0, 0, size, size);
	}

	private static byte[] readResource(Context context, int resId) {
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(resId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads 4 KB at a time until end of stream; any failure returns null, which leaves
			// both images unset.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		if (null != movie) {
			int duration = movie.duration();
			// The time wraps inside one loop, e.g. duration 1000 ms and 2350 ms elapsed give frame
			// time 350; when stopped or with duration 0, the first frame is shown.
			int time = running && duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0;
			movie.setTime(time);
			canvas.save();
			canvas.translate(bounds.left, bounds.top);
			// Maps the GIF's own pixel size onto the bounds, e.g. a 40 px GIF in 60 px bounds
			// scales by 1.5; save and restore keep the canvas unchanged for the rest of the text.
			canvas.scale(bounds.width() / (float) movie.width(), bounds.height() / (float) movie.height());
			movie.draw(canvas, 0, 0, paint);
			canvas.restore();
		} else if (null != still) {
			canvas.drawBitmap(still, null, bounds, paint);
		}
	}

	@Override
	public void start() {
		// A second start while running keeps the original clock, so the animation does not jump
		// back to its first frame.
		if (!running) {
			running = true;
			startTime = SystemClock.uptimeMillis();
			invalidateSelf();
		}
	}

	@Override
	public void stop() {
		running = false;
		invalidateSelf();
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	/** Drops the decoded frames; the drawable then draws nothing. */
	public void recycle() {
		running = false;
		movie = null;
		if (null != still) {
			still.recycle();
			still = null;
		}
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Frames may have transparent pixels, so the drawable is reported as translucent.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getIntrinsicWidth() {
		// The intrinsic size follows the bounds, so a later setBounds changes it too.
		return getBounds().width();
	}

	@Override
	public int getIntrinsicHeight() {
		return getBounds().height();
	}
}
