/*
 * Global layout listener that runs a callback on the first layout pass, then unregisters itself
 * from the host's observer so later passes do not run the callback again.
 */
package com.tornetor.favorstyle;

import android.util.Log;
import android.view.ViewTreeObserver;

class LayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final Launcher launcher;
	private final Runnable callback;
	private final AppsCustomizeTabHost host;

	@Override
	public void onGlobalLayout() {
		callback.run();
		Log.d("jdoe", "123456789");
		host.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	LayoutOnceListener(Launcher launcher, Runnable callback, AppsCustomizeTabHost host) {
		this.launcher = launcher;
		this.callback = callback;
		this.host = host;
	}
}
