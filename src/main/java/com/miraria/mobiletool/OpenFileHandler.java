/*
 * Event callback that takes the event's data as a local file path and opens it through
 * Setting.openFile.
 */
package com.miraria.mobiletool;

import android.content.Context;

import com.miraria.control.EventPool;

class OpenFileHandler extends EventPool.EventCallback {
	
	private final Context context;

	OpenFileHandler(EventPool pool, Context context) {
		// The enclosing EventPool instance is required because EventCallback is an inner class of
		// EventPool.
		pool.super();
		this.context = context;
	}

	@Override
    public void onEvent(EventPool.OperateEvent event) {
    	String downloadPath = event.getData().toString();
    	Setting.openFile(context, downloadPath);
    }

}
