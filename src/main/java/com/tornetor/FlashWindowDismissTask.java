/*
 * Timed splash close: marks the splash as shown in memory and in stored settings, then finishes
 * the window.
 */
package com.tornetor;

import com.miraria.mobiletool.Setting;

class FlashWindowDismissTask implements Runnable {
    final FlashWindow window;
    
    FlashWindowDismissTask(FlashWindow window) {
        this.window = window;
    }
    
	@Override
	public void run() {
		Setting.hasShowedFlashWindow = true;
		Setting.putBoolean(window, "hasShowedFlashWindow", true);
		window.finish();
	}
}
