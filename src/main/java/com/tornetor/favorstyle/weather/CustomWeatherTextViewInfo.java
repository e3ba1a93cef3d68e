/*
 * Holds the settings of one text element in a custom weather layout, parsed from key=value
 * entries: colour, shadow colour, alignment and the display text, which is kept in name. The copy
 * constructor copies these three extra fields after the base fields, and init makes the shadow
 * transparent unless an entry sets one.
 */
package com.tornetor.favorstyle.weather;

import android.graphics.Color;

import java.util.ArrayList;

public class CustomWeatherTextViewInfo extends CustomWeatherInfo{
	public int color;
	public int align;
	public int shadowColor;
	public CustomWeatherTextViewInfo(ArrayList<String> pars) {
		super(pars);
	}
	
	public CustomWeatherTextViewInfo(CustomWeatherTextViewInfo info) {
		super(info);
		color = info.color;
		align = info.align;
		shadowColor = info.shadowColor;
	}
	
	@Override
	void init() {
		shadowColor = Color.TRANSPARENT;//影色透明
	}
	

	String parserColor(String value) {
		return parserString("Color=", null, value);
	}
	
	String parserShadow(String value) {
		return parserString("Shadow=", null, value);
	}
	
	String parserText(String value) {
		return parserString("txt=", null, value);
	}
	
	// 0 居中, 1 左对齐, 2 右对齐
	int parserAlign(String value) {
		String s = parserString("align=", null, value);
		int result = 0;
		if (s != null) {
			if (s.contains("left")) {
				result = 1;
			}
			else if(s.contains("right")) {
				result = 2;
			}
		}
		return result;
	}
	
	/**
	 * Handles one entry and takes the first key it contains, in the order Color, Shadow, txt,
	 * align. An entry holding "Color=" anywhere is therefore read as a colour, and
	 * Color.parseColor throws IllegalArgumentException on text it does not recognise.
	 */
	@Override
	void parserOther(String value) {
		if (value.contains("Color=")) {
			String s = parserColor(value);
			if (s != null) {
				color = Color.parseColor(s);
			}
		}
		else if (value.contains("Shadow=")) {
			String s = parserShadow(value);
			if (s != null) {
				shadowColor = Color.parseColor(s);
			}
		}
		else if (value.contains("txt=")) {
			String s = parserText(value);
			if (s != null) {
				name = s.trim();
			}
		}
		else if (value.contains("align=")) {
			align = parserAlign(value);
		}
	}

}
