/*
 * Deferred start of a launcher state animation. When run, it prepares the apps host's transition
 * and notifies both views that a transition is starting. It then starts the animator set, but only
 * if that set is still the launcher's current state animation.
 */
package com.tornetor.favorstyle;

import android.animation.AnimatorSet;
import android.view.View;

class AnimationSetRunnable implements Runnable {
	final Launcher launcher;
	private final AppsCustomizeTabHost host;
	private final float translationX;
	private final View view;
	private final boolean animate;
	private final AnimatorSet set;

	@Override
	public void run() {
		// Only start if this set is still the launcher's current state animation
		if (launcher.stateAnimation == set) {
			launcher.prepareTransition(host, translationX);
			launcher.dispatchTransitionStart(view, animate, false);
			launcher.dispatchTransitionStart(host, animate, false);
			// Starts launcher.stateAnimation, which the guard has just shown to be the same object
			// as set.
			AnimatorUtils.startAnimation(launcher.stateAnimation, host);
		}
	}

	AnimationSetRunnable(Launcher launcher, AnimatorSet set, AppsCustomizeTabHost host, float translationX, View view, boolean animate) {
		this.launcher = launcher;
		this.set = set;
		this.host = host;
		this.translationX = translationX;
		this.view = view;
		this.animate = animate;
	}
}
