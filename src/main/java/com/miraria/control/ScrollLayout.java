/*
 * Lays its children out as equal screens side by side and moves between them by scrolling its own
 * content by whole screen widths. It takes every touch itself, tracks where the finger went down
 * and whether it passed the slop, and on release snaps to a screen and reports the outcome to the
 * EventPool callback as an OperateEvent named "page:<n>" or "click". applyLayoutParams sizes only
 * the children present when it is called, so children must already be added.
 */
package com.miraria.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * A full-screen layout whose children are screens side by side, one screen wide each. When
 * scrolling is on, a horizontal drag of a third of the width moves to the next or previous
 * screen. Every finished gesture is reported to the event callback: "click" for a tap, "page" with
 * the new screen after a move.
 */
public class ScrollLayout extends AbsoluteLayout {
	private final EventPool pool = new EventPool();
	private EventPool.EventCallback callback;
	private boolean scrollEnabled = true;
	/**
	 * Index of the shown screen; the snap on release keeps it within 0 and the last child.
	 */
	private int currentScreen;
	private float downX;
	private boolean dragged;
	private final int touchSlop;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Drag threshold of 8 dp in pixels, e.g. 16 at a density of 2.0.
		touchSlop = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	public void setEventCallback(EventPool.EventCallback callback) {
		this.callback = callback;
	}

	/** Takes lp as its own size and gives every screen that size, side by side. */
	public void applyLayoutParams(AbsoluteLayout.LayoutParams lp) {
		// The size goes into the params the parent gave; the parent need not be an AbsoluteLayout.
		android.view.ViewGroup.LayoutParams own = getLayoutParams();
		if (own == null) {
			own = lp;
		} else {
			own.width = lp.width;
			own.height = lp.height;
		}
		setLayoutParams(own);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setLayoutParams(new AbsoluteLayout.LayoutParams(lp.width, lp.height, i * lp.width, 0));
		}
		// Keeps the same screen in view at the new width, e.g. screen 2 at width 480 scrolls to
		// 960.
		scrollTo(currentScreen * lp.width, 0);
		requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The layout handles every gesture itself: its screens are pictures.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			dragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// A positive dx means the finger moved left, toward the next screen.
			float dx = downX - ev.getX();
			if (Math.abs(dx) > touchSlop) {
				dragged = true;
			}
			if (scrollEnabled && dragged) {
				// The content follows the finger from the current screen's offset, with no limit
				// at the first or last screen while dragging.
				scrollTo((int) (currentScreen * getWidth() + dx), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragged && scrollEnabled) {
				float moved = downX - ev.getX();
				int target = currentScreen;
				// A third of the width decides, e.g. at width 720 a 250 px drag left moves to the
				// next screen while 200 px snaps back; the first and last screens never move past
				// the ends.
				if (moved > getWidth() / 3f && currentScreen < getChildCount() - 1) {
					target++;
				} else if (moved < -getWidth() / 3f && currentScreen > 0) {
					target--;
				}
				currentScreen = target;
				scrollTo(currentScreen * getWidth(), 0);
				// Fires after every finished scrolled drag, even one that snapped back to the same
				// screen.
				fire("page", Integer.valueOf(currentScreen));
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				// When scrolling is off, a drag also ends as a click; a cancelled gesture that
				// scrolled nothing fires no event.
				fire("click", null);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void fire(String name, Object value) {
		if (callback != null) {
			// The event carries only a string: the name alone, or name and value joined by a
			// colon, such as "page:3".
			callback.onEvent(pool.new OperateEvent(value == null ? name : name + ":" + value));
		}
	}
}
