/*
 * Advances a single widget view one step when run; AutoAdvanceHandler posts one per widget, after
 * checking that the view is Advanceable.
 */
package com.tornetor.favorstyle;

import android.view.View;
import android.widget.Advanceable;

class AdvanceRunnable implements Runnable {
	private final View view;

	@Override
	public void run() {
		((Advanceable) view).advance();
	}

	AdvanceRunnable(AutoAdvanceHandler handler, View view) {
		this.view = view;
	}
}
