/*
 * Two animation helpers: one starts an animator on the view's next draw pass, the other builds an
 * unstarted ObjectAnimator.
 */
package com.tornetor.favorstyle;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Animator helpers of the home screen.
 */
final class AnimatorUtils {
	/** Starts the animator once the view is about to be drawn the next time. */
	static void startAnimation(final Animator animator, final View view) {
		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				// The listener removes itself first so it runs only once. Returning true lets that
				// frame draw.
				view.getViewTreeObserver().removeOnPreDrawListener(this);
				animator.start();
				return true;
			}
		});
		// Invalidating requests a draw, so the pre-draw callback comes even if nothing else
		// changes.
		view.invalidate();
	}

	/**
	 * The animator is returned unstarted, for the caller to set a duration or pass to
	 * startAnimation.
	 */
	static ObjectAnimator ofFloat(View target, String propertyName, float... values) {
		ObjectAnimator animator = new ObjectAnimator();
		animator.setTarget(target);
		animator.setPropertyName(propertyName);
		animator.setFloatValues(values);
		return animator;
	}
}
