/*
 * Plain holder for one day's weather strings; mWeatherImage is a bitmap name passed to
 * Setting.readBitMap.
 */
package com.tornetor.favorstyle.weather;

public class WeatherInfo {
	public String mFlag;
	public String mCity;
	public String mWeatherState;
	// 天气的图片
	public String mWeatherImage;
	// 天气状态
	public String mWeatherTempl;
	// 风向
	public String mWeatherWind;
	// 星期几
	public String mWeatherWeek;
	// 天气的连接地址
	public String mWeatherUrl;
}
