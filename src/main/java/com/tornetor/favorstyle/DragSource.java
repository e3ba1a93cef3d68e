/*
 * Contract for drag origins: notified when drops or fling-to-delete finish, and asked about
 * fling-to-delete support.
 */
package com.tornetor.favorstyle;

import android.view.View;

public interface DragSource {
	public void onDropCompleted(View target, DropTarget.DragObject d,
			boolean isFlingToDelete, boolean success);

	public boolean supportsFlingToDelete();

	public void onFlingToDeleteCompleted();
}
