/*
 * SoftReferenceThreadLocal of Canvas whose initial value is a new Canvas with no bitmap.
 */
package com.tornetor.favorstyle;

import android.graphics.Canvas;

class CanvasCache extends SoftReferenceThreadLocal<Canvas> {
	@Override
	protected Canvas initialValue() {
		return new Canvas();
	}
}
