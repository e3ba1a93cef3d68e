/*
 * Starts an AjaxLayout fetch of the server's city list and wires a CityListCallback that relays
 * the result to the callback set through setCallback.
 */
package com.miraria.mobiletool;

import android.content.Context;

import com.miraria.control.AjaxLayout;
import com.miraria.control.EventPool;

public class CityListLoader {
	EventPool.EventCallback callback;
	
    public void loadCityList(Context context, boolean showLoading){
    	AjaxLayout ajax = new AjaxLayout(context,"");
    	
    	// The URL is Setting.serverUrl with "tools/getcity.aspx" appended, so serverUrl must end
    	// with "/".
    	String cityListUrl = new StringBuilder().append(Setting.serverUrl).append("tools/getcity.aspx").toString();
    	ajax.fetchUrl(cityListUrl);
    	
    	CityListCallback callback = new CityListCallback(this, new EventPool());
    	ajax.setListener(callback);
    }
    
    public void setCallback(EventPool.EventCallback callback) {
		this.callback = callback;
	}
}
