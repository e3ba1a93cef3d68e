/*
 * Touch listener that hands every event to the view's gesture detector and returns whether the
 * detector consumed it.
 */
package com.miraria.control;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
	final HorizontalListView view;

	ListTouchListener(HorizontalListView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return view.gestureDetector.onTouchEvent(event);
	}
}
