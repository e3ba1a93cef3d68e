/*
 * Closes the splash on any event from the layout and records it as shown, the same way the timed
 * task does. Building this inner class needs an EventPool instance.
 */
package com.tornetor;

import com.miraria.control.EventPool;
import com.miraria.mobiletool.Setting;

class FlashWindowOperateListener extends EventPool.EventCallback {
    final FlashWindow window;
    
    FlashWindowOperateListener(FlashWindow window, EventPool eventPool) {
        eventPool.super();
        this.window = window;
    }
    
	@Override
	public void onEvent(EventPool.OperateEvent event) {
		Setting.hasShowedFlashWindow = true;
		Setting.putBoolean(window, "hasShowedFlashWindow", true);
		window.finish();
	}
}
