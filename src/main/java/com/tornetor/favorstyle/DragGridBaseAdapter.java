/*
 * Adapter contract for a draggable grid: move an item between positions, or hide one position.
 */
package com.tornetor.favorstyle;

public interface DragGridBaseAdapter {
	public void reorderItems(int oldPosition, int newPosition);

	public void setHideItem(int hidePosition);
}
