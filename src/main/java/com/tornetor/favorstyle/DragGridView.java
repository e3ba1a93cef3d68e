/*
 * One drag's state is dragPosition, the snapshot bitmap and the touch and offset coordinates;
 * INVALID_POSITION means nothing is held. The adapter hides the cell at the held index, so the
 * snapshot drawn in dispatchDraw stands in for it. The hidden index follows the item as it is
 * reordered.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * A grid whose cells can be dragged into a new order while in edit mode: pressing a cell picks it
 * up (a picture of it follows the finger), passing over another cell moves it there through the
 * adapter (a DragGridBaseAdapter), lifting the finger drops it. Out of edit mode it is a plain
 * grid (taps and long presses go to the item listeners).
 */
public class DragGridView extends GridView {
	private boolean editMode;
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragImage;
	private int touchX, touchY, offsetX, offsetY;

	public DragGridView(Context context) {
		super(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (!editMode) {
			endDrag();
		}
	}

	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// In edit mode every touch is taken from the children, so cells cannot consume presses.
		return editMode || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!editMode) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startDrag(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves that follow a down on no cell are ignored.
			if (dragPosition != INVALID_POSITION) {
				touchX = x;
				touchY = y;
				int target = pointToPosition(x, y);
				// Each step moves the item straight to the cell under the finger. For example,
				// dragging from 2 over 5 calls reorderItems(2, 5), then hides 5, and later moves
				// compare against 5.
				if (target != INVALID_POSITION && target != dragPosition) {
					DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
					adapter.reorderItems(dragPosition, target);
					adapter.setHideItem(target);
					dragPosition = target;
				}
				// Redraws even without a reorder, so the snapshot follows the finger.
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return true;
	}

	private void startDrag(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return;
		}
		// The child index is the position minus the first visible position, e.g. 12 - 8 gives
		// child 4.
		View cell = getChildAt(position - getFirstVisiblePosition());
		// A zero-sized cell gets no snapshot but is still hidden and tracked.
		if (cell.getWidth() > 0 && cell.getHeight() > 0) {
			dragImage = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
			cell.draw(new Canvas(dragImage));
		}
		// The offsets keep the cell's grab point under the finger when the snapshot is drawn.
		offsetX = x - cell.getLeft();
		offsetY = y - cell.getTop();
		touchX = x;
		touchY = y;
		dragPosition = position;
		((DragGridBaseAdapter) getAdapter()).setHideItem(position);
	}

	private void endDrag() {
		// The guard makes a second end, such as leaving edit mode after an up, do nothing.
		if (dragPosition == INVALID_POSITION) {
			return;
		}
		dragPosition = INVALID_POSITION;
		dragImage = null;
		((DragGridBaseAdapter) getAdapter()).setHideItem(INVALID_POSITION);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The snapshot is drawn after the children, so it appears above them.
		super.dispatchDraw(canvas);
		if (dragImage != null) {
			canvas.drawBitmap(dragImage, touchX - offsetX, touchY - offsetY, null);
		}
	}
}
