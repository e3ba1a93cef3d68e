/*
 * Declares what a view must provide to take part in a drag. A target can be switched off, asked
 * whether it takes the item, and told as the item enters it, moves over it and leaves it. It is
 * then handed the drop, and it reports its bounds in drag-layer coordinates for hit testing. Every
 * callback receives a DragObject that bundles the position, the views, the payload and the source.
 */
package com.tornetor.favorstyle;

import android.graphics.Rect;
import android.view.View;

/**
 * A view that items can be dropped on during a drag.
 */
public interface DropTarget {

    /** What is being dragged and where: x and y are in drag-layer coordinates. */
    class DragObject {
        public int x = -1;
        public int y = -1;
        /** Where the finger touched the dragged view, from its top left corner. */
        public int xOffset = -1;
        public int yOffset = -1;
        /** True once the drop has happened (or the drag was cancelled). */
        public boolean dragComplete = false;
        /** The floating image that follows the finger. */
        public View dragView = null;
        /** The view the drag started from. */
        public View originalView = null;
        /**
         * The payload is a plain Object, so a target must check its class before casting it.
         */
        public Object dragInfo = null;
        public DragSource dragSource = null;
        public boolean cancelled = false;
    }

    boolean isDropEnabled();

    /** May the item be dropped here now? */
    boolean acceptDrop(DragObject dragObject);

    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    /** The target's bounds in drag-layer coordinates. */
    void getHitRectRelativeToDragLayer(Rect outRect);
}
