/*
 * Derives one shown or hidden state from the view's visibility, the window's visibility and
 * attachment, and calls the listener only when that state flips, so repeated visibility callbacks
 * bring no duplicate onShown or onHidden.
 */
package com.miraria.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** FrameLayout that tells a listener when it becomes shown on screen and when it stops being shown. */
public class FrameLayoutWithCallback extends FrameLayout {

	public interface VisibilityListener {
		void onShown();

		void onHidden();
	}

	private VisibilityListener visibilityListener;
	/**
	 * The last state reported; it starts false, so the first report that finds the view shown
	 * fires onShown.
	 */
	private boolean shown;

	public FrameLayoutWithCallback(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVisibilityListener(VisibilityListener listener) {
		this.visibilityListener = listener;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		report();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		report();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching may come without a visibility callback, so a layout last reported as shown
		// reports onHidden here.
		if (shown && visibilityListener != null) {
			shown = false;
			visibilityListener.onHidden();
		}
	}

	private void report() {
		boolean nowShown = isShown() && getWindowVisibility() == VISIBLE && isAttachedToWindow();
		// With no listener the state is not updated, so a listener set later gets flips measured
		// against the last reported state.
		if (nowShown == shown || visibilityListener == null) {
			return;
		}
		shown = nowShown;
		if (nowShown) {
			visibilityListener.onShown();
		} else {
			visibilityListener.onHidden();
		}
	}
}
