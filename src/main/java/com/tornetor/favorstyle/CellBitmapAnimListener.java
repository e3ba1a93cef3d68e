/*
 * Drives the fade of one outline. On each frame the animated alpha is stored in the layout's
 * outlineAlphas slot for index, and only that outline's rectangle is invalidated. When the item's
 * bitmap is gone, the animation is cancelled instead.
 */
package com.tornetor.favorstyle;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;

class CellBitmapAnimListener implements ValueAnimator.AnimatorUpdateListener {
	private final int index;
	private final ItemDrawable item;

	final CellLayout layout;

	CellBitmapAnimListener(final CellLayout cellLayout, final ItemDrawable item, final int index) {
		this.layout = cellLayout;
		this.item = item;
		this.index = index;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if ((Bitmap) item.getContent() == null) {
			animation.getAnimatedValue();
			animation.cancel();
		} else {
			layout.outlineAlphas[index] = (Float) animation.getAnimatedValue();
			layout.invalidate(layout.outlineRects[index]);
		}
	}
}
