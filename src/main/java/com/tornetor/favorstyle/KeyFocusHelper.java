/*
 * Turns a D-pad key on an icon into a focus move. The direction becomes a step (dx, dy). In a
 * CellLayout the step walks the cells until it meets a view; in any other parent it becomes an
 * offset in the child index. Returns true only when another view took focus.
 */
package com.tornetor.favorstyle;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * D-pad focus between icons: an arrow key moves the focus to the next icon that way in the same
 * grid (a CellLayout by its cells, skipping empty ones; any other container by its columns).
 * True when the focus moved.
 */
class KeyFocusHelper {

	static boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
		return handleOrientedKeyEvent(v, keyCode, event, Configuration.ORIENTATION_PORTRAIT);
	}

	/** In landscape a one-row CellLayout (the hotseat) stands at the side: up and down walk along it. */
	static boolean handleOrientedKeyEvent(View v, int keyCode, KeyEvent event, int orientation) {
		int dx = 0, dy = 0;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			dx = -1;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			dx = 1;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			dy = -1;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			dy = 1;
			break;
		default:
			return false;
		}
		// Only key-down moves focus, and only for a view inside a ViewGroup; anything else returns
		// false so the caller handles it.
		if (event.getAction() != KeyEvent.ACTION_DOWN || !(v.getParent() instanceof ViewGroup)) {
			return false;
		}
		ViewGroup parent = (ViewGroup) v.getParent();
		View target = null;
		if (parent instanceof CellLayout) {
			CellLayout cells = (CellLayout) parent;
			if (cells.getCountY() == 1 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// The vertical step becomes horizontal: on a one-row layout in landscape, down
				// moves right along the row and up moves left.
				dx = dy;
				dy = 0;
			}
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
			int x = lp.cellX + dx, y = lp.cellY + dy;
			// Empty cells are skipped. From (1, 0) moving right with (2, 0) empty, the walk lands
			// on (3, 0); at the grid edge it stops with no target.
			while (target == null && x >= 0 && y >= 0 && x < cells.getCountX() && y < cells.getCountY()) {
				target = cells.getViewAt(x, y);
				x += dx;
				y += dy;
			}
		} else {
			// Outside a GridView the child count serves as the column count, so the children form
			// one row and up or down always steps out of range.
			int columns = parent instanceof GridView ? ((GridView) parent).getNumColumns() : parent.getChildCount();
			int index = parent.indexOfChild(v) + dx + dy * columns;
			if (index >= 0 && index < parent.getChildCount()) {
				target = parent.getChildAt(index);
			}
		}
		// requestFocus is only tried on a different view, and its result decides the return value.
		return target != null && target != v && target.requestFocus();
	}
}
