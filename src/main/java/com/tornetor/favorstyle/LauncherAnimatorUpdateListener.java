/*
 * Turns a float ValueAnimator update into paired values: b is the animated value and a is 1 - b,
 * so 0.25 gives a = 0.75.
 */
package com.tornetor.favorstyle;

import android.animation.ValueAnimator;

abstract class LauncherAnimatorUpdateListener implements
		ValueAnimator.AnimatorUpdateListener {
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float b = (Float) animation.getAnimatedValue();
		float a = 1.0f - b;
		onAnimationUpdate(a, b);
	}

	abstract void onAnimationUpdate(float a, float b);
}
