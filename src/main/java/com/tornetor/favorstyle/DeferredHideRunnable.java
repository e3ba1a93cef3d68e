/*
 * Runs later to finish or abandon a hide. With show set, it hides the overlay and shows the
 * desktop, passing onEnd along; otherwise it cancels the transition.
 */
package com.tornetor.favorstyle;

import android.view.View;

class DeferredHideRunnable implements Runnable {
	final Launcher launcher;
	private final boolean show;
	private final Runnable onEnd;

	@Override
	public void run() {
		if (show) {
			launcher.overlayView.setVisibility(View.GONE);
			launcher.showDesktop(true, onEnd);
		} else {
			launcher.cancelTransition();
		}
	}

	DeferredHideRunnable(Launcher launcher, boolean show, Runnable onEnd) {
		this.launcher = launcher;
		this.show = show;
		this.onEnd = onEnd;
	}
}
