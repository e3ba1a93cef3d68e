/*
 * Callbacks for scrolling while a drag enters or leaves an edge scroll area.
 */
package com.tornetor.favorstyle;

public interface DragScroller {
	public boolean onEnterScrollArea(int x, int y, int direction);

	public boolean onExitScrollArea();

	public void scrollLeft();

	public void scrollRight();
}
