/*
 * Listener for a show animation of the apps host. At start it clears the host's translation, makes
 * it visible and brings it to the front. At the end it reports the transition end for both views
 * with the flag false.
 */
package com.tornetor.favorstyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TabHostShowListener extends AnimatorListenerAdapter {
	final Launcher launcher;
	private final View view;
	private final AppsCustomizeTabHost host;
	private final boolean animate;

	@Override
	public void onAnimationStart(Animator animation) {
		host.setTranslationX(0.0F);
		host.setTranslationY(0.0F);
		host.setVisibility(View.VISIBLE);
		host.bringToFront();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		launcher.dispatchTransitionEnd(view, animate, false);
		launcher.dispatchTransitionEnd(host, animate, false);
	}

	TabHostShowListener(Launcher launcher, AppsCustomizeTabHost host, View view, boolean animate) {
		this.launcher = launcher;
		this.host = host;
		this.view = view;
		this.animate = animate;
	}
}
