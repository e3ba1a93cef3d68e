/*
 * Image element of a weather layout: its name is the trimmed text after "src=" on a line, and the
 * copy constructor shares the source's Bitmap reference.
 */
package com.tornetor.favorstyle.weather;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class CustomWeatherImageViewInfo extends CustomWeatherInfo{
	
	/**
	 * image bitmap
	 */
	public Bitmap img;

	public CustomWeatherImageViewInfo(ArrayList<String> lineList) {
		super(lineList);
	}
	
	public CustomWeatherImageViewInfo(CustomWeatherImageViewInfo info) {
		super(info);
		img = info.img;
	}

	void init() {
	}
	
	/**
	 * parser image's name
	 */
	String parserImgName(String line) {
		return super.parserString("src=", null, line);
	}

	void parserOther(String line) {
		if (line.contains("src=")) {
			// With a null end, the name runs from "src=" to the end of the line.
			String imgName = parserImgName(line);
			if (imgName != null)
				name = imgName.trim();
		}
	}
}
