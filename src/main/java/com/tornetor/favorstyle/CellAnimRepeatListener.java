/*
 * On each repeat of a cell animation, zeroes the starting offsets and takes the layout's current
 * children scale as the starting scale, so later cycles start from the cell's rest position.
 */
package com.tornetor.favorstyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CellAnimRepeatListener extends AnimatorListenerAdapter {
	final CellLayout.CellAnimState state;

	CellAnimRepeatListener(final CellLayout.CellAnimState currentState) {
		this.state = currentState;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		state.initDeltaX = 0.0f;
		state.initDeltaY = 0.0f;
		state.initScale = state.layout.getChildrenScale();
	}
}
