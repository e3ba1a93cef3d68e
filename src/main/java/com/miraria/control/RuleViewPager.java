/*
 * While scrollEnabled is false, both touch methods return false, so the pager neither takes
 * touches from its children nor pages on a swipe; with it true, the pager behaves exactly as
 * ViewPager does.
 */
package com.miraria.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose finger swiping can be switched off (pages then change only through
 * setCurrentItem).
 */
public class RuleViewPager extends ViewPager {

	private boolean scrollEnabled = true;

	public RuleViewPager(Context context) {
		super(context);
	}

	public RuleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return scrollEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scrollEnabled && super.onTouchEvent(event);
	}
}
