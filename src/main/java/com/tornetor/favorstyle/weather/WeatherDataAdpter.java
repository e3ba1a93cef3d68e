/*
 * Fills one list row from a list of WeatherInfo records: the city's current weather, a five-day
 * strip of date, weekday, icon and description, and a high/low temperature chart. getView inflates
 * a fresh row, initView stores its child views in fields, and initData then writes into those
 * fields, so initView has to run first on the same row. initData fills lists shorter than five by
 * reusing earlier records and collects the temperature strings. drawLine turns those strings,
 * through parseTemperature, into high/low integer arrays for a TemperatureView added to the row.
 * Dates and weekday labels come from the device clock, and icons are looked up by drawable name at
 * run time.
 */
package com.tornetor.favorstyle.weather;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornetor.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Exposes at most one row. The view fields below are rebound on each getView call, so they only
 * refer to the row built most recently.
 */
public class WeatherDataAdpter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Forecast records in display order; index 0 also feeds the current-weather header. A null
	 * list means no row is shown.
	 */
	private ArrayList<WeatherInfo> mWeatherInfo;
	/**
	 * Tapping this container leaves the detail screen for province selection.
	 */
	private  LinearLayout mSelectedCity;
	//new weather
	private ImageView mCurrentIcon;
	private TextView mCurrentCity;
	private TextView mCurrentTemp;
	private TextView mCurrentDepict;
	//one day weather 
	private TextView mOneDate;
	private TextView mOneWeek;
	private ImageView mOneIcon;
	private TextView mOneDepict;
	//two day weather
	private TextView mTwoDate;
	private TextView mTwoWeek;
	private ImageView mTwoIcon;
	private TextView mTwoDepict;
	//three day weather
	private TextView mThreeDate;
	private TextView mThreeWeek;
	private ImageView mThreeIcon;
	private TextView mThreeDepict;
	//four day weather
	private TextView mFourDate;
	private TextView mFourWeek;
	private ImageView mFourIcon;
	private TextView mFourDepict;
	//five day weather
	private TextView mFiveDate;
	private TextView mFiveWeek;
	private ImageView mFiveIcon;
	private TextView mFiveDepict;
	//temperature view
	private LinearLayout mTemperatureView;
	/**
	 * Record shown in each of the five forecast slots; initData may point several slots at the
	 * same record when fewer than five are available.
	 */
	private WeatherInfo mOneInfo;
	private WeatherInfo mTwoInfo;
	private WeatherInfo mThreeInfo;
	private WeatherInfo mFourInfo;
	private WeatherInfo mFiveInfo;
	
	/**
	 * Passed unchanged to each TemperatureView that drawLine creates.
	 */
	private int mWidth;
	
	/**
	 * Gets the inflater once from the context. The same context later resolves strings and
	 * drawables and starts activities, so it must stay valid as long as the adapter.
	 */
	public WeatherDataAdpter(ArrayList<WeatherInfo> info,Context context,int width) {
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWeatherInfo = info;
		mContext = context;
		mWidth = width;
	}

	/**
	 * Only swaps the list reference and notifies nothing, so the row changes only when
	 * notifyDataSetChanged or another layout pass calls getView again.
	 */
	public void setData(ArrayList<WeatherInfo> info){
		mWeatherInfo = info;
	}
	
	
	@Override
	public int getCount() {
		// The whole forecast is drawn in one row, so the count is 1 for any non-null list, even an
		// empty one, and 0 for null.
		return mWeatherInfo == null ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself rather than a record, since the single row is not
		// backed by one item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on each call, so drawLine adds its
		// chart to a freshly inflated container rather than to one that already holds an earlier
		// chart.
		View view = mLayoutInflater.inflate(R.layout.weather_detail_item,null);
		initView(view);
		// Must be looked up before initData, because drawLine adds its chart to this container.
		mTemperatureView = (LinearLayout)view.findViewById(R.id.temperature_view);
		initData(mWeatherInfo);
		return view;
	}
	
	/**
	 * Binds the header views, the city tap target and the four views of each of the five day slots
	 * from the given row into fields.
	 */
	private void initView(View view){
		mSelectedCity = (LinearLayout) view.findViewById(R.id.linearlayout_city_location);
		mSelectedCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context is cast to DetailWeather so it can be closed after SelectProvince is
				// launched. The adapter must therefore be created with a DetailWeather activity as
				// its context, or the tap throws ClassCastException.
				Intent in=new Intent(mContext, SelectProvince.class);
				mContext.startActivity(in);
				((DetailWeather)mContext).finish();	
			}
		});
		mCurrentIcon = (ImageView)view.findViewById(R.id.new_weather_icon);
		mCurrentCity = (TextView) view.findViewById(R.id.new_city_name);
		mCurrentTemp = (TextView)view.findViewById(R.id.new_temperature);
		mCurrentDepict = (TextView)view.findViewById(R.id.new_detail_weather);
		mOneDate = (TextView)view.findViewById(R.id.one_date);
		mOneWeek = (TextView)view.findViewById(R.id.one_weekday);
		mOneIcon = (ImageView)view.findViewById(R.id.one_weather_icon);
		mOneDepict = (TextView)view.findViewById(R.id.one_weather_name);
		
		mTwoDate = (TextView)view.findViewById(R.id.two_date);
		mTwoWeek = (TextView)view.findViewById(R.id.two_weekday);
		mTwoIcon = (ImageView)view.findViewById(R.id.two_weather_icon);
		mTwoDepict = (TextView)view.findViewById(R.id.two_weather_name);
		
		mThreeDate = (TextView)view.findViewById(R.id.three_date);
		mThreeWeek = (TextView)view.findViewById(R.id.three_weekday);
		mThreeIcon = (ImageView)view.findViewById(R.id.three_weather_icon);
		mThreeDepict = (TextView)view.findViewById(R.id.three_weather_name);
		
		mFourDate = (TextView)view.findViewById(R.id.four_date);
		mFourWeek = (TextView)view.findViewById(R.id.four_weekday);
		mFourIcon = (ImageView)view.findViewById(R.id.four_weather_icon);
		mFourDepict = (TextView)view.findViewById(R.id.four_weather_name);
		
		mFiveDate = (TextView)view.findViewById(R.id.five_date);
		mFiveWeek = (TextView)view.findViewById(R.id.five_weekday);
		mFiveIcon = (ImageView)view.findViewById(R.id.five_weather_icon);
		mFiveDepict = (TextView)view.findViewById(R.id.five_weather_name);
	}
	
	/**
	 * Chooses which record goes into each of the five slots according to the list size. It then
	 * fills the header from record 0 and gives each slot its date offset 0 to 4, weekday label,
	 * icon and trimmed state. Sizes 1 and 2 are tested with separate ifs, and 3, 4 and 5 or more
	 * in one if-else chain; an empty list matches none and leaves the row unfilled. Each branch
	 * calls methods on mCity and mWeatherState of the records it uses, so those fields must be
	 * non-null.
	 */
	private void initData(ArrayList<WeatherInfo> info){
		if(info != null){
			int size = info.size();
			// With one record, all five slots and the chart show the same weather.
			if(size == 1){
				mOneInfo = info.get(0);
				mTwoInfo = info.get(0);
				mThreeInfo = info.get(0);
				mFourInfo = info.get(0);
				mFiveInfo = info.get(0);
				
				mCurrentIcon.setImageResource(changeId(mOneInfo.mWeatherImage));
				String cityName = mOneInfo.mCity;
				// Only the text before the first colon is displayed, e.g. "CityA:extra" shows
				// "CityA".
				if(cityName.contains(":")){
					cityName = mOneInfo.mCity.split(":")[0];
				}
				mCurrentCity.setText(cityName);
				mCurrentTemp.setText(mOneInfo.mWeatherTempl);
				mCurrentDepict.setText(mOneInfo.mWeatherState.trim());
				
				mOneDate.setText(getPeriodDate(0));
				mOneWeek.setText(getWeek(0));
				mOneIcon.setImageResource(changeId(mOneInfo.mWeatherImage));
				mOneDepict.setText(mOneInfo.mWeatherState.trim());
				
				mTwoDate.setText(getPeriodDate(1));
				mTwoWeek.setText(getWeek(1));
				mTwoIcon.setImageResource(changeId(mTwoInfo.mWeatherImage));
				mTwoDepict.setText(mTwoInfo.mWeatherState.trim());
				
				mThreeDate.setText(getPeriodDate(2));
				mThreeWeek.setText(getWeek(2));
				mThreeIcon.setImageResource(changeId(mThreeInfo.mWeatherImage));
				mThreeDepict.setText(mThreeInfo.mWeatherState.trim());
				
				mFourDate.setText(getPeriodDate(3));
				mFourWeek.setText(getWeek(3));
				mFourIcon.setImageResource(changeId(mFourInfo.mWeatherImage));
				mFourDepict.setText(mFourInfo.mWeatherState.trim());
				
				mFiveDate.setText(getPeriodDate(4));
				mFiveWeek.setText(getWeek(4));
				mFiveIcon.setImageResource(changeId(mFiveInfo.mWeatherImage));
				mFiveDepict.setText(mFiveInfo.mWeatherState.trim());
				// One temperature string per slot, matching the five-entry case in drawLine.
				ArrayList<String> temp = new ArrayList<String>();
				temp.add(mOneInfo.mWeatherTempl);
				temp.add(mTwoInfo.mWeatherTempl);
				temp.add(mThreeInfo.mWeatherTempl);
				temp.add(mFourInfo.mWeatherTempl);
				temp.add(mFiveInfo.mWeatherTempl);
				// The chart is skipped only when the first record has no temperature; a null in a
				// later slot still reaches parseTemperature, which maps it to 0/0.
				if(mOneInfo.mWeatherTempl != null){
					drawLine(temp);
				}				
			}
			if(size == 2){
				// Two records are laid out as 0, 1, 1, 0, 0 across the five slots.
				mOneInfo = info.get(0);
				mTwoInfo = info.get(1);
				mThreeInfo = info.get(1);
				mFourInfo = info.get(0);
				mFiveInfo = info.get(0);
				
				mCurrentIcon.setImageResource(changeId(mOneInfo.mWeatherImage));
				String cityName = mOneInfo.mCity;
				if(cityName.contains(":")){
					cityName = mOneInfo.mCity.split(":")[0];
				}
				mCurrentCity.setText(cityName);
				mCurrentTemp.setText(mOneInfo.mWeatherTempl);
				mCurrentDepict.setText(mOneInfo.mWeatherState.trim());
				
				mOneDate.setText(getPeriodDate(0));
				mOneWeek.setText(getWeek(0));
				mOneIcon.setImageResource(changeId(mOneInfo.mWeatherImage));
				mOneDepict.setText(mOneInfo.mWeatherState.trim());
				
				mTwoDate.setText(getPeriodDate(1));
				mTwoWeek.setText(getWeek(1));
				mTwoIcon.setImageResource(changeId(mTwoInfo.mWeatherImage));
				mTwoDepict.setText(mTwoInfo.mWeatherState.trim());
				
				mThreeDate.setText(getPeriodDate(2));
				mThreeWeek.setText(getWeek(2));
				mThreeIcon.setImageResource(changeId(mThreeInfo.mWeatherImage));
				mThreeDepict.setText(mThreeInfo.mWeatherState.trim());
				
				mFourDate.setText(getPeriodDate(3));
				mFourWeek.setText(getWeek(3));
				mFourIcon.setImageResource(changeId(mFourInfo.mWeatherImage));
				mFourDepict.setText(mFourInfo.mWeatherState.trim());
				
				mFiveDate.setText(getPeriodDate(4));
				mFiveWeek.setText(getWeek(4));
				mFiveIcon.setImageResource(changeId(mFiveInfo.mWeatherImage));
				mFiveDepict.setText(mFiveInfo.mWeatherState.trim());
				ArrayList<String> temp = new ArrayList<String>();
				temp.add(mOneInfo.mWeatherTempl);
				temp.add(mTwoInfo.mWeatherTempl);
				temp.add(mThreeInfo.mWeatherTempl);
				temp.add(mFourInfo.mWeatherTempl);
				temp.add(mFiveInfo.mWeatherTempl);
				if(mOneInfo.mWeatherTempl != null){
					drawLine(temp);
				}			
			}
			if(size == 3){
				// Only three slot records are set here. mFourInfo and mFiveInfo keep values from
				// an earlier call, so slots four and five read mThreeInfo instead.
				mOneInfo = info.get(0);
				mTwoInfo = info.get(1);
				mThreeInfo = info.get(2);
				mCurrentIcon.setImageResource(changeId(mOneInfo.mWeatherImage));
				String cityName = mOneInfo.mCity;
				if(cityName.contains(":")){
					cityName = mOneInfo.mCity.split(":")[0];
				}
				mCurrentCity.setText(cityName);
				mCurrentTemp.setText(mOneInfo.mWeatherTempl);
				mCurrentDepict.setText(mOneInfo.mWeatherState.trim());
				
				mOneDate.setText(getPeriodDate(0));
				mOneWeek.setText(getWeek(0));
				mOneIcon.setImageResource(changeId(mOneInfo.mWeatherImage));
				mOneDepict.setText(mOneInfo.mWeatherState.trim());
				
				mTwoDate.setText(getPeriodDate(1));
				mTwoWeek.setText(getWeek(1));
				mTwoIcon.setImageResource(changeId(mTwoInfo.mWeatherImage));
				mTwoDepict.setText(mTwoInfo.mWeatherState.trim());
				
				mThreeDate.setText(getPeriodDate(2));
				mThreeWeek.setText(getWeek(2));
				mThreeIcon.setImageResource(changeId(mThreeInfo.mWeatherImage));
				mThreeDepict.setText(mThreeInfo.mWeatherState.trim());
				
				mFourDate.setText(getPeriodDate(3));
				mFourWeek.setText(getWeek(3));
				// Days four and five repeat the third record's icon and description but still show
				// their own date and weekday.
				mFourIcon.setImageResource(changeId(mThreeInfo.mWeatherImage));
				mFourDepict.setText(mThreeInfo.mWeatherState.trim());
				
				mFiveDate.setText(getPeriodDate(4));
				mFiveWeek.setText(getWeek(4));
				mFiveIcon.setImageResource(changeId(mThreeInfo.mWeatherImage));
				mFiveDepict.setText(mThreeInfo.mWeatherState.trim());
				// Only three temperatures are collected; drawLine mirrors them into a 0, 1, 2, 1,
				// 0 pattern for the five chart points.
				ArrayList<String> temp = new ArrayList<String>();
				temp.add(mOneInfo.mWeatherTempl);
				temp.add(mTwoInfo.mWeatherTempl);
				temp.add(mThreeInfo.mWeatherTempl);
				if(mOneInfo.mWeatherTempl != null){
					drawLine(temp);
				}
			}else if(size == 4){
				// With four records, slot five reuses record 0, giving 0, 1, 2, 3, 0.
				mOneInfo = info.get(0);
				mTwoInfo = info.get(1);
				mThreeInfo = info.get(2);
				mFourInfo = info.get(3);
				mFiveInfo = info.get(0);
				
				mCurrentIcon.setImageResource(changeId(mOneInfo.mWeatherImage));
				String cityName = mOneInfo.mCity;
				if(cityName.contains(":")){
					cityName = mOneInfo.mCity.split(":")[0];
				}
				mCurrentCity.setText(cityName);
				mCurrentTemp.setText(mOneInfo.mWeatherTempl);
				mCurrentDepict.setText(mOneInfo.mWeatherState.trim());
				
				mOneDate.setText(getPeriodDate(0));
				mOneWeek.setText(getWeek(0));
				mOneIcon.setImageResource(changeId(mOneInfo.mWeatherImage));
				mOneDepict.setText(mOneInfo.mWeatherState.trim());
				
				mTwoDate.setText(getPeriodDate(1));
				mTwoWeek.setText(getWeek(1));
				mTwoIcon.setImageResource(changeId(mTwoInfo.mWeatherImage));
				mTwoDepict.setText(mTwoInfo.mWeatherState.trim());
				
				mThreeDate.setText(getPeriodDate(2));
				mThreeWeek.setText(getWeek(2));
				mThreeIcon.setImageResource(changeId(mThreeInfo.mWeatherImage));
				mThreeDepict.setText(mThreeInfo.mWeatherState.trim());
				
				mFourDate.setText(getPeriodDate(3));
				mFourWeek.setText(getWeek(3));
				mFourIcon.setImageResource(changeId(mFourInfo.mWeatherImage));
				mFourDepict.setText(mFourInfo.mWeatherState.trim());
				
				mFiveDate.setText(getPeriodDate(4));
				mFiveWeek.setText(getWeek(4));
				mFiveIcon.setImageResource(changeId(mFiveInfo.mWeatherImage));
				mFiveDepict.setText(mFiveInfo.mWeatherState.trim());
				ArrayList<String> temp = new ArrayList<String>();
				temp.add(mOneInfo.mWeatherTempl);
				temp.add(mTwoInfo.mWeatherTempl);
				temp.add(mThreeInfo.mWeatherTempl);
				temp.add(mFourInfo.mWeatherTempl);
				temp.add(mFiveInfo.mWeatherTempl);
				if(mOneInfo.mWeatherTempl != null){
					drawLine(temp);
				}	
			}else if(size >= 5){
				// Records after the fifth are not shown.
				mOneInfo = info.get(0);
				mTwoInfo = info.get(1);
				mThreeInfo = info.get(2);
				mFourInfo = info.get(3);
				mFiveInfo = info.get(4);
				
				mCurrentIcon.setImageResource(changeId(mOneInfo.mWeatherImage));
				String cityName = mOneInfo.mCity;
				if(cityName.contains(":")){
					cityName = mOneInfo.mCity.split(":")[0];
				}
				mCurrentCity.setText(cityName);
				mCurrentTemp.setText(mOneInfo.mWeatherTempl);
				mCurrentDepict.setText(mOneInfo.mWeatherState.trim());
				
				mOneDate.setText(getPeriodDate(0));
				mOneWeek.setText(getWeek(0));
				mOneIcon.setImageResource(changeId(mOneInfo.mWeatherImage));
				mOneDepict.setText(mOneInfo.mWeatherState.trim());
				
				mTwoDate.setText(getPeriodDate(1));
				mTwoWeek.setText(getWeek(1));
				mTwoIcon.setImageResource(changeId(mTwoInfo.mWeatherImage));
				mTwoDepict.setText(mTwoInfo.mWeatherState.trim());
				
				mThreeDate.setText(getPeriodDate(2));
				mThreeWeek.setText(getWeek(2));
				mThreeIcon.setImageResource(changeId(mThreeInfo.mWeatherImage));
				mThreeDepict.setText(mThreeInfo.mWeatherState.trim());
				
				mFourDate.setText(getPeriodDate(3));
				mFourWeek.setText(getWeek(3));
				mFourIcon.setImageResource(changeId(mFourInfo.mWeatherImage));
				mFourDepict.setText(mFourInfo.mWeatherState.trim());
				
				mFiveDate.setText(getPeriodDate(4));
				mFiveWeek.setText(getWeek(4));
				mFiveIcon.setImageResource(changeId(mFiveInfo.mWeatherImage));
				mFiveDepict.setText(mFiveInfo.mWeatherState.trim());
				ArrayList<String> temp = new ArrayList<String>();
				temp.add(mOneInfo.mWeatherTempl);
				temp.add(mTwoInfo.mWeatherTempl);
				temp.add(mThreeInfo.mWeatherTempl);
				temp.add(mFourInfo.mWeatherTempl);
				temp.add(mFiveInfo.mWeatherTempl);
				if(mOneInfo.mWeatherTempl != null){
					drawLine(temp);
				}
			}
		}
	}
	
	/**
	 * Resolves a drawable from the name stored in the record; Resources.getIdentifier returns 0
	 * when no drawable of that name exists in the app package.
	 */
	private int changeId(String fileName){
		return mContext.getResources().getIdentifier(fileName, "drawable",mContext.getPackageName());
	}
	
	/**
	 * Adds the offset by setting an out-of-range day of month, which the lenient Calendar from
	 * getInstance rolls into the next month or year. For example, on January 30 with days 3, DATE
	 * becomes 33 and the result is "2/2".
	 */
	public String getPeriodDate(int days) {
		// current date, shifted by the given number of days
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DATE) + days;
		c.set(Calendar.DATE, day);
		int mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1 for display.
		int mMonth = c.get(Calendar.MONTH) + 1;
		int mDay = c.get(Calendar.DAY_OF_MONTH);// day of month

		// Month and day only, without padding or year, e.g. "12/5".
		return mMonth + "/" + mDay;
	}
	
	/**
	 * Offset 0 returns the label for today without consulting the calendar. Other offsets use the
	 * same lenient day shift as getPeriodDate and map the resulting weekday to a string resource.
	 */
	private String getWeek(int days) {
		String dateFormat = null;
		if (days == 0) {
			dateFormat = mContext.getString(R.string.weather_zero);
			return dateFormat;
		}
		Calendar c = Calendar.getInstance();
		int day_of_week = c.get(Calendar.DATE) + days;
		c.set(Calendar.DATE, day_of_week);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the resource numbering is
		// shifted by one: Monday maps to weather_one and Sunday to weather_seven. Since Calendar
		// only yields 1 to 7 here, the default branch is not reached.
		int number_of_week = c.get(Calendar.DAY_OF_WEEK);
		switch (number_of_week) {
		case 1:
			dateFormat = mContext.getString(R.string.weather_seven);
			break;
		case 2:
			dateFormat = mContext.getString(R.string.weather_one);
			break;
		case 3:
			dateFormat = mContext.getString(R.string.weather_two);
			break;
		case 4:
			dateFormat = mContext.getString(R.string.weather_three);
			break;
		case 5:
			dateFormat = mContext.getString(R.string.weather_four);
			break;
		case 6:
			dateFormat = mContext.getString(R.string.weather_five);
			break;
		case 7:
			dateFormat = mContext.getString(R.string.weather_six);
			break;

		default:
			break;
		}

		return dateFormat;
	}
	
	/**
	 * Builds five highs and five lows from the temperature strings and adds one TemperatureView
	 * built from them to the current row's container. A list of any size other than 3 or 5 leaves
	 * both arrays at zero.
	 */
	private void drawLine(ArrayList<String> list){
		int []tempHigh = new int[5];
		int []tempLow = new int[5];
		// Three values are mirrored as 0, 1, 2, 1, 0 to fill the five chart points.
		if(list.size() == 3){
			String oneTemp = list.get(0);
			String twoTemp = list.get(1);
			String threeTemp = list.get(2);
			tempHigh[0] = parseTemperature(oneTemp)[0];
			tempHigh[1] = parseTemperature(twoTemp)[0];
			tempHigh[2] = parseTemperature(threeTemp)[0];
			tempHigh[3] = parseTemperature(twoTemp)[0];
			tempHigh[4] = parseTemperature(oneTemp)[0];
			
			tempLow[0] = parseTemperature(oneTemp)[1];
			tempLow[1] = parseTemperature(twoTemp)[1];
			tempLow[2] = parseTemperature(threeTemp)[1];
			tempLow[3] = parseTemperature(twoTemp)[1];
			tempLow[4] = parseTemperature(oneTemp)[1];
		}else if(list.size() == 5){
			String oneTemp = list.get(0);
			String twoTemp = list.get(1);
			String threeTemp = list.get(2);
			String fourTemp = list.get(3);
			String fiveTemp = list.get(4);
			tempHigh[0] = parseTemperature(oneTemp)[0];
			tempHigh[1] = parseTemperature(twoTemp)[0];
			tempHigh[2] = parseTemperature(threeTemp)[0];
			tempHigh[3] = parseTemperature(fourTemp)[0];
			tempHigh[4] = parseTemperature(fiveTemp)[0];
			
			tempLow[0] = parseTemperature(oneTemp)[1];
			tempLow[1] = parseTemperature(twoTemp)[1];
			tempLow[2] = parseTemperature(threeTemp)[1];
			tempLow[3] = parseTemperature(fourTemp)[1];
			tempLow[4] = parseTemperature(fiveTemp)[1];
		}
		// mTemperatureView belongs to the row built by the latest getView, so drawLine has to run
		// after that lookup.
		TemperatureView view = new TemperatureView(mContext,mWidth,tempHigh,tempLow);
		mTemperatureView.addView(view);
	}
	
	/**
	 * Returns {high, low} from one temperature string; null, "-℃" and "/℃" give {0, 0}. The
	 * separator picks the format: "~" is read as high~low, "-" and "/" as two values that are then
	 * put in order, and a lone number becomes a band of plus and minus 3. Any piece that is still
	 * not an integer after ℃ is removed makes Integer.parseInt throw NumberFormatException, which
	 * propagates out of getView.
	 */
	private int[] parseTemperature(String temp){
		int []data = new int[2];
		if(temp != null && !temp.equals("-℃") && !temp.equals("/℃")){
			// Order is taken as written, high first, with no swap: "25~18℃" gives {25, 18}.
			if(temp.contains("~")){
				String []s = temp.split("~");
				int tempHigh;
				int tempLow;
				if(s[0].contains("℃")){
					tempHigh = Integer.parseInt(s[0].replace("℃", ""));
				}else{
					tempHigh = Integer.parseInt(s[0]);
				}
				tempLow = Integer.parseInt(s[1].replace("℃", ""));
				data[0] = tempHigh;
				data[1] = tempLow;
			}else if(temp.contains("-")) {
				// Because "-" is both the separator and the minus sign, the number of pieces and
				// which of them are empty tell the formats apart. String.split keeps leading empty
				// pieces but drops trailing ones.
				String[] s = temp.split("-");
				int tempHigh = 0;
				int tempLow = 0;
				if (s.length > 2) {
					if (s.length == 3) {
						// An empty first piece means the first value carried a minus sign.
						if (s[0].equals("")) {
							if (s[1].equals("")) {
								// "--5℃" splits into "", "", "5℃" and is treated as the single
								// value -5 with a band of 3: low -8, high -2.
								tempLow = 0
								- Integer.parseInt(s[2].replace("℃",""))
								- 3;
								tempHigh = 0
								- Integer.parseInt(s[2].replace("℃","")) + 3;
							} else {
								// "-5-3℃" splits into "", "5", "3℃": low -5, high 3.
								if (s[1].contains("℃")) {
									tempLow = 0 - Integer.parseInt(s[1].replace("℃", ""));
								} else {
									tempLow = 0 - Integer.parseInt(s[1]);
								}
								tempHigh = Integer.parseInt(s[2].replace("℃","")) ;
							}
						} else {
							// When the first value is non-negative, an empty middle piece marks
							// the second value as negative: "3--5℃" splits into "3", "", "5℃",
							// giving low 3 and high -5, which are reordered below to {3, -5}.
							if (s[0].contains("℃")) {
								tempLow = Integer.parseInt(s[0].replace("℃",""));
							} else {
								tempLow = Integer.parseInt(s[0]);
							}
							tempHigh = s[1].equals("")
									? 0 - Integer.parseInt(s[2].replace("℃",""))
									: Integer.parseInt(s[1].replace("℃",""));
						}
					} else if (s.length == 4) {
						// Both values negative: "-5--10℃" splits into "", "5", "", "10℃", giving
						// -5 and -10, which are reordered below to {-5, -10}.
						tempLow = 0 - Integer.parseInt(s[1].replace("℃", ""));
						tempHigh = 0 - Integer.parseInt(s[3].replace("℃", ""));
					}
					// Up to here low and high are assigned only by position; this comparison puts
					// the larger value first.
					if (tempHigh > tempLow) {
						data[0] = tempHigh;
						data[1] = tempLow;
					} else {
						data[0] = tempLow;
						data[1] = tempHigh;
					}
				}else{
					if(s[0].equals("")){
						// a single negative value
						int high_low = Integer.parseInt(temp.replace("℃",""));
						data[0] = high_low + 3;
						data[1] = high_low - 3;
					}else{
						if(s[0].equals("")){
							if (s[1].contains("℃")) {
								tempLow = Integer.parseInt(s[1].replace("℃", ""));
							} else {
								tempLow = Integer.parseInt(s[1]);
							}
							tempHigh = Integer.parseInt(s[2].replace("℃","")) ;
						}else{
							// Two plain values such as "5-12℃" give low 5 and high 12, ordered to
							// {12, 5}.
							if (s[0].contains("℃")) {
								tempLow = Integer.parseInt(s[0].replace("℃",""));
							} else {
								tempLow = Integer.parseInt(s[0]);
							}
							tempHigh = Integer.parseInt(s[1].replace("℃",""));
						}
						if (tempHigh > tempLow) {
							data[0] = tempHigh;
							data[1] = tempLow;
						} else {
							data[0] = tempLow;
							data[1] = tempHigh;
						}
					}
				}
				
			}else if(temp.contains("/")) {
				// "18/25℃" reads 18 and then 25 and is ordered to {25, 18}, whichever side is
				// larger.
				String[] s = temp.split("/");
				int tempHigh;
				int tempLow;
				if (s[0].contains("℃")) {
					tempLow = Integer.parseInt(s[0].replace("℃", ""));
				} else {
					tempLow = Integer.parseInt(s[0]);
				}
				tempHigh = Integer.parseInt(s[1].replace("℃", ""));
				data[0] = tempHigh;
				data[1] = tempLow;
				if (tempHigh > tempLow) {
					data[0] = tempHigh;
					data[1] = tempLow;
				} else {
					data[0] = tempLow;
					data[1] = tempHigh;
				}
			}else{
				// A single reading such as "20℃" gets a band of 3 on either side: {23, 17}.
				int high_low = Integer.parseInt(temp.replace("℃",""));
				data[0] = high_low + 3;
				data[1] = high_low - 3;
			}
		}
		return data;
	}

}
