/*
 * Forwards the text of a finished city-list request to whatever callback the owning CityListLoader
 * holds at the moment the event arrives.
 */
package com.miraria.mobiletool;

import com.miraria.control.EventPool;

class CityListCallback extends EventPool.EventCallback {
	final CityListLoader loader;

	CityListCallback(CityListLoader loader, EventPool pool) {
		// The qualified super call is required because EventCallback is an inner class of
		// EventPool and needs an enclosing pool instance.
		pool.super();
		this.loader = loader;
	}

	@Override
    public void onEvent(EventPool.OperateEvent event) {
    	String _cityList = event.getData().toString();
    	
    	// A fresh pool and dispatcher are made per event; loader.callback is read here, so it may
    	// be set any time before the response.
    	EventPool.EventDispatcher dispatcher = (new EventPool()).new EventDispatcher();
    	dispatcher.setCallback(loader.callback);
    	dispatcher.dispatch(_cityList);
    }

}
