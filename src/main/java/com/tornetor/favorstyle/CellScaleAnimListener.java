/*
 * Blends a child's translation and scale from the state's initial values to its final values on
 * each frame, and applies them to the child.
 */
package com.tornetor.favorstyle;

import android.animation.ValueAnimator;

class CellScaleAnimListener implements ValueAnimator.AnimatorUpdateListener {
	final CellLayout.CellAnimState state;

	CellScaleAnimListener(final CellLayout.CellAnimState currentState) {
		this.state = currentState;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float progress = (Float) animation.getAnimatedValue();
		// For example, initDeltaX 10, finalDeltaX 30 and progress 0.5 give 20; progress 0 yields
		// the initial value and progress 1 the final one.
		float translationX = state.finalDeltaX * progress + (1.0f - progress) * state.initDeltaX;
		float translationY = state.finalDeltaY * progress + (1.0f - progress) * state.initDeltaY;
		state.child.setTranslationX(translationX);
		state.child.setTranslationY(translationY);
		float scale = state.finalScale * progress + (1.0f - progress) * state.initScale;
		state.child.setScaleX(scale);
		state.child.setScaleY(scale);
	}
}
