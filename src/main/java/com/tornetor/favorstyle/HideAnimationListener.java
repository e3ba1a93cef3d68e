/*
 * Ends a hide animation. It hides the first view, reports the transition end for both views with
 * the flag set to true, and runs the optional callback. It then tells the main panel that the apps
 * are hidden and refreshes its state.
 */
package com.tornetor.favorstyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimationListener extends AnimatorListenerAdapter {
	final Launcher launcher;
	private final View firstView;
	private final View secondView;
	private final boolean animate;
	private final Runnable onEnd;

	@Override
	public void onAnimationEnd(Animator animation) {
		firstView.setVisibility(View.GONE);
		launcher.dispatchTransitionEnd(firstView, animate, true);
		launcher.dispatchTransitionEnd(secondView, animate, true);
		if (onEnd != null) {
			onEnd.run();
		}
		launcher.mainPanel.onAppsHidden();
		launcher.mainPanel.refreshState();
	}

	HideAnimationListener(Launcher launcher,
			View firstView,
			boolean animate,
			View secondView,
			Runnable onEnd) {
		this.launcher = launcher;
		this.firstView = firstView;
		this.animate = animate;
		this.secondView = secondView;
		this.onEnd = onEnd;
	}
}
