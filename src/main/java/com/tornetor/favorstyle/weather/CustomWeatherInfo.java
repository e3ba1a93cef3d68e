/*
 * Base for one placed element of a weather or clock layout, built from a list of text lines or
 * copied from another instance. The list constructor calls the subclass's init, passes each line
 * to parserLine for the x, y, w, h and day keys and to the subclass's parserOther, then derives
 * type from the parsed name in parserType. The copy constructor only copies fields through
 * parserInfo and parses nothing.
 */
package com.tornetor.favorstyle.weather;

import java.util.ArrayList;

public abstract class CustomWeatherInfo {
    
    /**
     * unknow type
     */
    public static final int TYPE_OTHER = -1;
    
    /**
     * hour1, dynamic data
     */
    public static final int TYPE_HOUR1 = 0;
    
    /**
     * hour2, dynamic data
     */
    public static final int TYPE_HOUR2 = 1;
    
    /**
     * static icon
     */
    public static final int TYPE_COLON = 2;
    
    /**
     * minute1, dynamic data
     */
    public static final int TYPE_MINUTE1 = 3;
    
    /**
     * minute2, dynamic data
     */
    public static final int TYPE_MINUTE2 = 4;
    
    /**
     * ampm, dynamic data
     */
    public static final int TYPE_AM_PM = 5;
    
    /**
     * date is yyyy, mm, dd or ww, dynamic data
     */
    public static final int TYPE_DATE = 30;
    
    /**
     * weather is city, templ, state or power, dynamic data
     */
    public static final int TYPE_WEATHER = 70;
    
    /**
     * weather_icon, dynamic data
     */
    public static final int TYPE_WEATHER_ICON = 90;

    /**
     * Public mutable lists: TYPE_OTHER, TYPE_COLON and TYPE_AM_PM are grouped as static, and
     * TYPE_DATE, TYPE_WEATHER and TYPE_WEATHER_ICON as dynamic; the hour and minute types are in
     * neither list.
     */
    public static ArrayList<Integer> sStaticTypeArray = new ArrayList<Integer>(); 
    static {
    	sStaticTypeArray.add(TYPE_OTHER);
		sStaticTypeArray.add(TYPE_COLON);
		sStaticTypeArray.add(TYPE_AM_PM);
    }
    
    public static ArrayList<Integer> sDynamicTypeArray = new ArrayList<Integer>(); 
    static {
    	sDynamicTypeArray.add(TYPE_DATE);
    	sDynamicTypeArray.add(TYPE_WEATHER);
    	sDynamicTypeArray.add(TYPE_WEATHER_ICON);
    }
	/**
	 * x weight
	 */
	float xWeight;
	/**
	 * y weight
	 */
	float yWeight;
	/**
	 * width weight
	 */
	float wWeight;
	/**
	 * height weight
	 */
	float hWeight;
	/**
	 * day, dynamic data
	 */
	int day;
	/**
	 * name
	 */
	String name;
	/**
	 * type
	 */
	int type;

	public CustomWeatherInfo(ArrayList<String> lineList) {
		// Runs before any subclass field initializer, so a subclass field that has an initializer
		// is reset after this constructor returns, even if init or parserOther assigned it.
		init();
		
		for (int i = 0; i < lineList.size(); i++) {
			parserLine(lineList.get(i));
			parserOther(lineList.get(i));
		}
		
		// Needs name to be set by parserOther; if no line supplied it, name is null and parserType
		// throws NullPointerException.
		parserType();
	}
	
	public CustomWeatherInfo(CustomWeatherInfo info) {
		parserInfo(info);
	}

	abstract void init();

	void parserLine(String line) {
		if (line.startsWith("x=")) {
			parserXWeight(line);
		} else if (line.startsWith("y=")) {
			parserYWeight(line);
		} else if (line.startsWith("w=")) {
			parserWWeight(line);
		} else if (line.startsWith("h=")) {
			parserHWeight(line);
		} else if (line.startsWith("day=")) {
			int dd = parserDay(line);
			if (dd != -1) {
				this.day = dd;
			}
		}
	}
	
	/**
	 * parser file name's type
	 * for example: hour1, hour2, colon, minute1, minute2
	 */
	void parserType() {
		String name = this.name;
		// The first matching substring wins, so order decides ties: a name containing both
		// "weather_icon" and "dd" is TYPE_WEATHER_ICON, because the date test comes later.
		if (name.contains("hour1")) {
			this.type = TYPE_HOUR1;
		} else if (name.contains("hour2")) {
			this.type = TYPE_HOUR2;
		} else if (name.contains("colon")) {
			this.type = TYPE_COLON;
		} else if (name.contains("minute1")) {
			this.type = TYPE_MINUTE1;
		} else if (name.contains("minute2")) {
			this.type = TYPE_MINUTE2;
		} else if (name.contains("weather_icon")) {
			this.type = TYPE_WEATHER_ICON;
		} else if (name.contains("ampm")) {
			this.type = TYPE_AM_PM;
		} else if (name.contains("city") || name.contains("templ")
					|| name.contains("state") || name.contains("power")) {
			this.type = TYPE_WEATHER;
		} else if (name.contains("mm") || name.contains("yyyy")
				|| name.contains("dd") || name.contains("ww")) {
			this.type = TYPE_DATE;
		} else {
			this.type = TYPE_OTHER;
		}
	}

	abstract void parserOther(String line);

	/**
	 * parser string betwwen start and end
	 */
	String parserString(String start, String end, String line) {
		// Example: start "x=", end "%" and line "x=12.5%" give "12.5"; with a null end the text
		// runs to the end of the line. An end found before the start throws
		// StringIndexOutOfBoundsException.
		int left = line.indexOf(start);
		int right = line.length();
		if (end != null) {
			right = line.indexOf(end);
		}
		if (left == -1 || right == -1) {
			return null;
		}
		left += start.length();
		String result = line.substring(left, right);
		
		return result;
	}

	/**
	 * parser float betwwen start and end
	 */
	float parserFloat(String start, String end, String line) {
		String str = parserString(start, end, line);
		if (str == null) {
			// -1 doubles as the not-found result, so the weight setters, which keep only positive
			// values, ignore it, and a line "day=-1" cannot be told apart from a missing value.
			return -1;
		}
		// Non-numeric text such as "x=abc%" throws NumberFormatException out of the constructor.
		return Float.parseFloat(str);
	}

	/**
	 * parser int betwwen start and end
	 */
	int parserInt(String start, String end, String line) {
		String str = parserString(start, end, line);
		if (str == null) {
			return -1;
		}
		return Integer.parseInt(str);
	}

	void parserXWeight(String line) {
		float x = parserFloat("x=", "%", line);
		// Zero, negative and missing values leave the weight unchanged (0 by default), so a line
		// "x=5" without "%" is ignored.
		if (x > 0) {
			this.xWeight = x;
		}
	}

	void parserYWeight(String line) {
		float y = parserFloat("y=", "%", line);
		if (y > 0) {
			this.yWeight = y;
		}
	}

	void parserWWeight(String line) {
		float w = parserFloat("w=", "%", line);
		if (w > 0) {
			this.wWeight = w;
		}
	}

	void parserHWeight(String line) {
		float h = parserFloat("h=", "%", line);
		if (h > 0) {
			this.hWeight = h;
		}
	}

	int parserDay(String line) {
		return parserInt("day=", null, line);
	}
	
	void parserInfo(CustomWeatherInfo info) {
		this.xWeight = info.xWeight;
		this.yWeight = info.yWeight;
		this.wWeight = info.wWeight;
		this.hWeight = info.hWeight;
		this.day = info.day;
		this.type = info.type;
		this.name = info.name;
	}
}
