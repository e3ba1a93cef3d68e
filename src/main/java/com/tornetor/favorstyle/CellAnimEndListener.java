/*
 * Finishes a cell reorder animation. When the animation ran to completion, the child is locked
 * back to its grid cell and laid out again. In every case its entry is removed from the layout's
 * reorderAnimators map.
 */
package com.tornetor.favorstyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CellAnimEndListener extends AnimatorListenerAdapter {
	boolean cancelled = false;

	private final CellLayout.LayoutParams params;
	private final View view;

	final CellLayout layout;

	CellAnimEndListener(final CellLayout cellLayout, final CellLayout.LayoutParams params, final View view) {
		this.layout = cellLayout;
		this.params = params;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (!cancelled) {
			params.isLockedToGrid = true;
			view.requestLayout();
		}
		
		if(layout.reorderAnimators.containsKey(params)) {
			layout.reorderAnimators.remove(params);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Animator calls onAnimationCancel before onAnimationEnd, so this flag keeps a cancelled
		// move from snapping to the grid.
		cancelled = true;
	}
}
