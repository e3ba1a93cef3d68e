/*
 * Reacts on the UI thread to the result codes that a weather fetch posts. A failure code shows a
 * toast and ends the pull-to-refresh. A success code sends a broadcast, starts
 * WeatherUpdateService, and reloads the detail list from the shared
 * WeatherUpdateService.weatherList. The activity's fields weathers, adapter and weatherListView
 * are read and written directly, so they must be set before any message arrives.
 */
package com.tornetor.favorstyle.weather;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tornetor.R;

import java.util.ArrayList;

class DetailWeatherHandler extends Handler{
	final DetailWeather activity;
	
	DetailWeatherHandler(DetailWeather activity){
		this.activity=activity;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
        // msg.what carries one of WeatherFetchTask's codes, 16 (MSG_NOT_VALID) or 17
        // (MSG_SAVE_SUCCEED); any other value is ignored.
        switch (msg.what) {
	        //更新失败
	        case WeatherFetchTask.MSG_NOT_VALID:{
	        	// The pull-to-refresh is completed on both failure and success, so the spinner stops
	        	// either way.
	        	Toast.makeText(activity, activity.getString(R.string.weather_update_fail_message), Toast.LENGTH_SHORT).show();
	        	activity.weatherListView.onRefreshComplete();
	        }break;
	        //更新成功
	        case WeatherFetchTask.MSG_SAVE_SUCCEED:{
	        	Intent updateIntent=new Intent();
	        	updateIntent.setAction("com.tornetor.favorstyle.weather.UPDATEWEATHER");
	        	activity.sendBroadcast(updateIntent);
	        	// The home-screen widget is drawn by the service, which that broadcast does not reach.
	        	activity.startService(new Intent(activity, WeatherUpdateService.class)
	        			.setAction("com.tornetor.UPDATEWEATHER"));
	        	
	        	// WeatherFetchTask.parseResponse assigns this static list just before it returns
	        	// MSG_SAVE_SUCCEED, so here it normally holds the newly parsed days; the activity
	        	// keeps the same list reference.
	        	activity.weathers=WeatherUpdateService.weatherList;
	        	
	        	// If the shared list is still null, three placeholder entries with "N/A" text and
	        	// the fos_weather_na image are built, so the list still shows three rows.
	        	if(activity.weathers==null){	//获取不到天气信息
	        		activity.weathers=new ArrayList<WeatherInfo>();
	        		WeatherInfo w1=new WeatherInfo();
		        	w1.mCity="N/A";
		        	w1.mWeatherImage="fos_weather_na";
		        	w1.mWeatherState="N/A";
		        	
		        	WeatherInfo w2=new WeatherInfo();
		        	w2.mCity="N/A";
		        	w2.mWeatherImage="fos_weather_na";
		        	w2.mWeatherState="N/A";
		        	
		        	WeatherInfo w3=new WeatherInfo();
		        	w3.mCity="N/A";
		        	w3.mWeatherImage="fos_weather_na";
		        	w3.mWeatherState="N/A";

		        	activity.weathers.add(w1);
		        	activity.weathers.add(w2);
		        	activity.weathers.add(w3);
	        	}    	
	        	// onRefreshComplete runs before and after the adapter update.
	        	activity.weatherListView.onRefreshComplete();
	        	activity.adapter.setData(activity.weathers);
	        	activity.adapter.notifyDataSetChanged();
	        	Toast.makeText(activity, activity.getString(R.string.weather_update_success_message), Toast.LENGTH_SHORT).show();
	        	activity.weatherListView.onRefreshComplete();
	        }break;
	        default:break;
		}
	}
}
