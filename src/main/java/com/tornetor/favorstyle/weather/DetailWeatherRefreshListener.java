/*
 * Starts a weather fetch when the user pulls the detail list, passing the activity's county name
 * and the activity's handler, which receives the result. With no name it reports failure at once
 * and stops the spinner itself, because no fetch will post a message to do so.
 */
package com.tornetor.favorstyle.weather;

import android.widget.ListView;
import android.widget.Toast;

import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.tornetor.R;

class DetailWeatherRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	final DetailWeather activity;
	
	DetailWeatherRefreshListener(DetailWeather activity){
		this.activity=activity;
	}	


	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String city_name=activity.getCountyName();
        // A null name and an empty name both count as missing.
        if(city_name!=null&&!"".equals(city_name)){  
        	 // The last argument is the try count, which is sent to the server as the try= query
        	 // parameter.
        	 new WeatherFetchTask(activity,activity.handler,city_name,1).execute();     
        } else{
        	 Toast.makeText(activity, activity.getString(R.string.weather_update_fail_message), Toast.LENGTH_SHORT).show();
        	 activity.weatherListView.onRefreshComplete();
		}
	}
}
