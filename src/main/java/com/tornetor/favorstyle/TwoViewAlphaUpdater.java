/*
 * Turns each animation frame into a transition step for two views, both at the same value.
 */
package com.tornetor.favorstyle;

import android.animation.ValueAnimator;
import android.view.View;

class TwoViewAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
	final Launcher launcher;
	private final View firstView;
	private final View secondView;

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Inverts the animated Float: a value of 0.25 gives a step of 0.75, so progress from 0 to
		// 1 steps the views from 1 down to 0.
		float alpha = 1.0F - ((Float) animation.getAnimatedValue()).floatValue();
		launcher.dispatchTransitionStep(firstView, alpha);
		launcher.dispatchTransitionStep(secondView, alpha);
	}

	TwoViewAlphaUpdater(Launcher launcher, View firstView, View secondView) {
		this.launcher = launcher;
		this.firstView = firstView;
		this.secondView = secondView;
	}
}
