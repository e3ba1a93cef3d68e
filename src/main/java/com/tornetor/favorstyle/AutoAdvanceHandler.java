/*
 * Handler that, on each message with what 1, staggers an advance of every Advanceable widget view
 * the launcher tracks, then asks the launcher to schedule the next round with 20000L.
 */
package com.tornetor.favorstyle;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Advanceable;

import java.util.Iterator;

class AutoAdvanceHandler extends Handler {
	final Launcher launcher;

	AutoAdvanceHandler(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1)
			return;
		// Advance each widget 250 ms after the previous one, then reschedule
		int index = 0;
		Iterator iterator = launcher.advanceableWidgets.keySet().iterator();
		while (iterator.hasNext()) {
			View widget = (View) iterator.next();
			View advanceView = widget
					.findViewById(launcher.advanceableWidgets.get(widget).autoAdvanceViewId);
			// Staggered by position: the third widget (index 2) advances 500 ms after the message.
			// The index also counts widgets whose view is not Advanceable.
			int delay = index * 250;

			if ((advanceView instanceof Advanceable)) {
				postDelayed(new AdvanceRunnable(this, advanceView), delay);
			}
			index++;
		}

		launcher.sendAdvanceMessage(20000L);
	}
}
