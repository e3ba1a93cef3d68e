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
        switch (msg.what) {
	        //更新失败
	        case WeatherFetchTask.MSG_NOT_VALID:{
	        	// The pull-to-refresh is completed through p() on both failure and success, so the
	        	// spinner stops either way.
	        	Toast.makeText(activity, activity.getString(R.string.weather_update_fail_message), Toast.LENGTH_SHORT).show();
	        	activity.weatherListView.p();
	        }break;
	        //更新成功
	        case WeatherFetchTask.MSG_SAVE_SUCCEED:{
	        	Intent updateIntent=new Intent();
	        	// Tells the home-screen widgets to redraw from the shared weather list.
	        	updateIntent.setAction("com.tornetor.favorstyle.weather.UPDATEWEATHER");
	        	activity.sendBroadcast(updateIntent);
	        	
	        	activity.weathers=WeatherUpdateService.weatherList;
	        	
	        	// When no list is present, three N/A days are added so the adapter always receives
	        	// three rows.
	        	if(activity.weathers==null){	//获取不到天气信息
	        		activity.weathers=new ArrayList<WeatherDayInfo>();
	        		WeatherDayInfo w1=new WeatherDayInfo();
		        	w1.city="N/A";
		        	w1.iconName="fos_weather_na";
		        	w1.state="N/A";
		        	
		        	WeatherDayInfo w2=new WeatherDayInfo();
		        	w2.city="N/A";
		        	w2.iconName="fos_weather_na";
		        	w2.state="N/A";
		        	
		        	WeatherDayInfo w3=new WeatherDayInfo();
		        	w3.city="N/A";
		        	w3.iconName="fos_weather_na";
		        	w3.state="N/A";

		        	activity.weathers.add(w1);
		        	activity.weathers.add(w2);
		        	activity.weathers.add(w3);
	        	}    	
	        	// p() runs before and after the adapter update.
	        	activity.weatherListView.p();
	        	activity.adapter.createItem(activity.weathers);
	        	activity.adapter.notifyDataSetChanged();
	        	Toast.makeText(activity, activity.getString(R.string.weather_update_success_message), Toast.LENGTH_SHORT).show();
	        	activity.weatherListView.p();
	        }break;
	        default:break;
		}
	}
}
