/*
 * Full-screen splash activity that shows one start image inside a non-scrolling ScrollLayout. It
 * closes itself after five seconds or on the first event the layout reports. Both exits go through
 * helpers that mark the splash as shown in Setting, both in memory and persisted. The layout is
 * sized from Setting's screen size, which is refreshed on resume and whenever the orientation
 * switches between portrait and landscape.
 */
package com.tornetor;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.miraria.control.EventPool;
import com.miraria.control.ScrollLayout;
import com.miraria.control.AppIconLayout;
import com.miraria.mobiletool.Setting;

public class FlashWindow extends Activity {
	/**
	 * Static, so every instance shares the last applied orientation, and a new instance only
	 * relays out when the orientation really differs.
	 */
	private static int lastOrientation = -1;// -1:unknown 1:portrait 2:landscape

	private ScrollLayout scrollLayout = null;
	private Handler handler = new Handler();
	/**
	 * onCreate posts this task to the handler with a 5000 ms delay.
	 */
	private Runnable dismissTask = new FlashWindowDismissTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);// 硬件加速

		// Setting is initialised only while initFlag is zero.
		if (Setting.initFlag == 0) {
			Setting.init(this);
		}

		scrollLayout = new ScrollLayout(this, null);
		scrollLayout.setScrollEnabled(false);
		scrollLayout.setBackgroundColor(0xFF000000);
		AbsoluteLayout.LayoutParams lp_mainLayout = new AbsoluteLayout.LayoutParams(Setting.screenWidth, Setting.screenHeight, 0, 0);
		setContentView(scrollLayout, lp_mainLayout);
		scrollLayout.bringToFront();

		AbsoluteLayout.LayoutParams lp_image = new AbsoluteLayout.LayoutParams(Setting.screenWidth, Setting.screenHeight, 0, 0);
		AppIconLayout image = new AppIconLayout(this, lp_image, R.drawable.start);
		scrollLayout.addView(image);

		EventPool eventPool = new EventPool();
		scrollLayout.setEventCallback(new FlashWindowOperateListener(this, eventPool));

		updateLayout();
		handler.postDelayed(dismissTask, 5000);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientationChanged = getResources().getConfiguration().orientation;
		if (orientationChanged != lastOrientation) {
			// Any other value, such as undefined, is ignored and leaves lastOrientation unchanged.
			if (orientationChanged == Configuration.ORIENTATION_LANDSCAPE || orientationChanged == Configuration.ORIENTATION_PORTRAIT) {
				lastOrientation = orientationChanged;
				updateLayout();
			}
		}
	}

	/**
	 * Rereads the screen size and applies it to both the content view and the layout, so the
	 * splash fills the new orientation. It does nothing until onCreate has built the layout.
	 */
	private void updateLayout() {
		if (scrollLayout != null) {
			if (Setting.initFlag == 0) {
				Setting.init(this);
			}
			Setting.updateScreenSize(this);
			AbsoluteLayout.LayoutParams lp_mainLayout = new AbsoluteLayout.LayoutParams(Setting.screenWidth, Setting.screenHeight, 0, 0);
			setContentView(scrollLayout, lp_mainLayout);
			scrollLayout.applyLayoutParams(new AbsoluteLayout.LayoutParams(Setting.screenWidth, Setting.screenHeight, 0, 0));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Setting.updateScreenSize(this);
	}

}
