/*
 * Single-method contract for views that accept window insets as a Rect.
 */
package com.tornetor.favorstyle;

import android.graphics.Rect;

public interface Insettable {
	public void setInsets(Rect insets);
}
