/*
 * Waits for the tab indicator animation to finish, then has the DecorCenter, reached through the
 * page change listener, redraw its tabs and title. Only the end event does anything; start and
 * repeat are ignored.
 */
package com.ixrinix;

import android.view.animation.Animation;

/**
 * When the tab indicator has slid to the new tab, the tabs and the title follow it.
 */
class TabAnimationListener implements Animation.AnimationListener {
	final DecorCenter.MyOnPageChangeListener listener;

	TabAnimationListener(DecorCenter.MyOnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs only at the end of the animation, so the tabs and title change after the indicator
		// has arrived.
		listener.decorCenter.refreshTabs();
		listener.decorCenter.updateTitle();
	}
}
