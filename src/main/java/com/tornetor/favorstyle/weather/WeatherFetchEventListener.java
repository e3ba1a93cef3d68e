/*
 * Receives the raw reply of the network fetch that WeatherFetchTask starts when it has no cache.
 * It strips <title> tags, appends "|" and the task's city, writes the result to the weather cache,
 * and posts the parsed result code to the task's handler.
 */
package com.tornetor.favorstyle.weather;

import android.text.TextUtils;

import com.miraria.control.EventPool;
import com.miraria.mobiletool.UrlEncoder;

class WeatherFetchEventListener extends EventPool.EventCallback{
	final WeatherFetchTask task;
	
	WeatherFetchEventListener(WeatherFetchTask task,EventPool eventPool){
		// EventCallback is an inner class of EventPool, so this qualified super call supplies the
		// enclosing instance it needs.
		eventPool.super();
		this.task=task;
	}
	
    @Override 
    public void onEvent(EventPool.OperateEvent operateEvent){
        try {  
        	Object weatherSource=operateEvent.getData();
        	String weatherInfo=weatherSource.toString().replace("<title>","").replace("</title>","");
			if(!TextUtils.isEmpty(weatherInfo)){
				// Appending the city makes it the last '|' field, which parseWeatherList reads as
				// the city name.
				weatherInfo+="|"+task.city;
				WeatherFileCache.writeCache(weatherInfo,UrlEncoder
		                .encode("fosWeatherSave.txt"));
			}				
			// A reply is cached even if it later fails to parse; any exception, such as one thrown
			// on null data, posts MSG_NOT_VALID instead.
			task.handler.sendEmptyMessage(WeatherFetchTask.parseResponse(weatherInfo));
        } catch (Exception e) {  
            task.handler.sendEmptyMessage(WeatherFetchTask.MSG_NOT_VALID);
        }  	
    } 	
}
