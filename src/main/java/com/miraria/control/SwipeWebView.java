/*
 * WebView that records each touch's raw screen position in Setting and classifies gestures by
 * comparing the down and up points. It calls an optional swipe listener before handing every event
 * to normal WebView handling.
 */
package com.miraria.control;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.miraria.mobiletool.Setting;

import java.util.Calendar;

public class SwipeWebView extends WebView {
    OnSwipeListener listener;
    /**
     * Time of the last press-down or forced click; it starts at construction time.
     */
    private long lastClickTime = Calendar.getInstance().getTimeInMillis();
    private float upX;
    private float upY;
    private float downX;
    private float downY;

    public SwipeWebView(Context context) {
        super(context);
    }

    public interface OnSwipeListener {

        public void onSwipeLeft();

        public void onSwipeRight();

        public void onSwipeUp();

        public void onSwipeDown();

    }

    public void setListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These are stored for every event, so they always hold the latest touch.
        Setting.lastTouchRawX = (int) event.getRawX();
        Setting.lastTouchRawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                lastClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                // Deltas are down minus up. For example, down at x 300 and up at x 120 gives
                // deltaX 180, which calls onSwipeRight.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // horizontal swipe detection
                if (Math.abs(deltaX) > 100 && Math.abs(deltaY) < 100) {
                    // left or right
                    if (deltaX < 0 && listener != null) {
                        listener.onSwipeLeft();
                    }
                    if (deltaX > 0 && listener != null) {
                        listener.onSwipeRight();
                    }
                }
                // Independently of the horizontal test, vertical movement over 100 reports only up
                // or down. Otherwise, a release within 1000 ms of the press also calls
                // performClick, whether or not it was a swipe.
                if (Math.abs(deltaY) > 100) {
                    // top or down
                    if (deltaY < 0 && listener != null) {
                        listener.onSwipeUp();
                    }
                    if (deltaY > 0 && listener != null) {
                        listener.onSwipeDown();
                    }

                } else {
                    if (Calendar.getInstance().getTimeInMillis() - lastClickTime < 1000) {
                        performClick();
                        lastClickTime = Calendar.getInstance().getTimeInMillis();
                    }

                }

                break;

            }

        }

        boolean ret = true;
        // Exceptions from the WebView's own handling are swallowed, and the event then counts as
        // consumed.
        try {
            ret = super.onTouchEvent(event);
        } catch (Exception e) {
        }
        return ret;

    }
}
