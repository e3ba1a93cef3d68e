/*
 * Supplies a new Canvas with no bitmap as the loader's initial value, through an overridable
 * factory.
 */
package com.tornetor.favorstyle;

import android.graphics.Canvas;

class CanvasTask extends AsyncLoader {
	@Override
	protected Object initialValue() {
		return createCanvas();
	}

	protected Canvas createCanvas() {
		return new Canvas();
	}
}
