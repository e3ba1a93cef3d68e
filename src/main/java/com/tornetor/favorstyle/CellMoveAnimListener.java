/*
 * Moves a child between two positions by linear interpolation on each animation frame, writing the
 * result into its CellLayout params and requesting layout.
 */
package com.tornetor.favorstyle;

import android.animation.ValueAnimator;
import android.view.View;

class CellMoveAnimListener implements ValueAnimator.AnimatorUpdateListener {
	private final View view;
	private final CellLayout.LayoutParams params;
	private final int startTop;
	private final int startLeft;
	private final int endTop;
	private final int endLeft;

	final CellLayout layout;

	/**
	 * Argument order: both left values come before both top values.
	 */
	CellMoveAnimListener(final CellLayout cellLayout, final CellLayout.LayoutParams params, final int startLeft,
			final int endLeft, final int startTop, final int endTop, final View view) {
		this.layout = cellLayout;
		this.params = params;
		this.startTop = startTop;
		this.startLeft = startLeft;
		this.endTop = endTop;
		this.endLeft = endLeft;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float progress = (Float) animation.getAnimatedValue();
		// With progress 0.25, startLeft 100 and endLeft 200 this gives 0.75*100 + 0.25*200 = 125;
		// the int cast truncates toward zero.
		params.x = (int) ((1.0f - progress) * startLeft + progress * endLeft);
		params.y = (int) ((1.0f - progress) * startTop + progress * endTop);
		view.requestLayout();
	}
}
