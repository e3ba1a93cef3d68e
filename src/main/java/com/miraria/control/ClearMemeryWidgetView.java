/*
 * Desktop widget stacking a ring image and a percent label. The constructor reads memory use at
 * once; while attached, a Timer task runs every five seconds. A tap starts a background thread
 * that clears memory and reads the use again. Results go to ClearMemoryHandler as messages: 2
 * after every reading, then 1 with the freed amount or 0 when nothing was freed. memoryPercent is
 * the state shared with the handler, and isCleaning blocks overlapping cleans.
 */
package com.miraria.control;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraria.mobiletool.Setting;

import java.util.Timer;

/**
 * Desktop memory cleaner: a ring shows how much memory is in use (re-read every few seconds);
 * a tap frees memory and tells how much was freed.
 */
public class ClearMemeryWidgetView extends FrameLayout implements View.OnClickListener {

	/**
	 * Used as both the first delay and the period, in milliseconds.
	 */
	static final long REFRESH_PERIOD = 5000;

	/**
	 * Static, so every instance shares the last reading; it is written from the background thread
	 * as well.
	 */
	static int memoryPercent;

	Context context;
	ImageView circleImage;
	TextView percentText;
	Bitmap fullCircleBitmap, midCircleBitmap, minCircleBitmap;
	boolean isCleaning = false;

	final ClearMemoryHandler handler;
	private Timer timer;

	public ClearMemeryWidgetView(Context context) {
		this(context, null);
	}

	public ClearMemeryWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		handler = new ClearMemoryHandler(this);
		circleImage = new ImageView(context);
		addView(circleImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		percentText = new TextView(context);
		percentText.setTextColor(0xFFFFFFFF);
		percentText.setGravity(Gravity.CENTER);
		addView(percentText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		setOnClickListener(this);
		refreshMemoryUsage();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		timer = new Timer();
		// A new Timer on each attach, cancelled on detach, so no refresh runs while the view is
		// off-screen; its tasks run on the Timer thread.
		timer.schedule(new ClearMemoryTimerTask(this), REFRESH_PERIOD, REFRESH_PERIOD);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	/** Share of memory in use, 0..100. */
	private int readMemoryPercent() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		long total = Setting.getTotalMemory(context);
		// A total of 0 or less returns 0 instead of dividing by zero.
		if (total <= 0) {
			return 0;
		}
		long used = total - info.availMem;
		// Example: total 4000 and availMem 1000 give 75; the clamp keeps results in 0..100 when
		// the two sources disagree.
		return (int) Math.max(0, Math.min(100, used * 100 / total));
	}

	/** Reads the memory use and has the ring redrawn. */
	void refreshMemoryUsage() {
		memoryPercent = readMemoryPercent();
		// sendToTarget hands the redraw to the handler, whatever thread made the reading.
		handler.obtainMessage(2).sendToTarget();
	}

	@Override
	public void onClick(View v) {
		// A tap during a clean is ignored; only finishCleaning clears the flag.
		if (isCleaning) {
			return;
		}
		isCleaning = true;
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int before = readMemoryPercent();
				Setting.clearMemory(context);
				memoryPercent = readMemoryPercent();
				handler.obtainMessage(2).sendToTarget();
				// Counted in percentage points, e.g. 80 before and 65 after give 15, sent as arg1
				// of message 1.
				int freed = before - memoryPercent;
				if (freed > 0) {
					handler.obtainMessage(1, freed, 0).sendToTarget();
				} else {
					handler.obtainMessage(0).sendToTarget();
				}
			}
		}).start();
	}

	void finishCleaning() {
		isCleaning = false;
	}

	/** The part of the ring image that stands for percent, swept clockwise from the top. */
	Bitmap drawProgressCircle(Bitmap ring, int percent) {
		Bitmap out = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(ring, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// Starts at -90 degrees (twelve o'clock) and sweeps percent * 3.6 degrees, e.g. 25 gives a
		// quarter; with useCenter the wedge, filled from the ring shader, shows only the ring
		// pixels inside it.
		canvas.drawArc(new RectF(0, 0, ring.getWidth(), ring.getHeight()), -90, percent * 360f / 100f, true, paint);
		return out;
	}
}
