/*
 * Holds a text style read from "key=value" lines: the text colour, shadow colour, alignment and
 * the text itself. parseContent takes one line and checks the keys in a fixed order, so a line
 * containing both "Color=" and "txt=" sets only the colour.
 */
package com.tornetor.favorstyle.weather;

import android.graphics.Color;

import java.util.ArrayList;

public class WeatherTextStyle extends WeatherItem
{
	public int textColor;
	public int align;
	public int shadowColor;

	public WeatherTextStyle(ArrayList<String> lines)
	{
		super(lines);
	}
	
	/**
	 * The base constructor copies its own part, and then the three style fields are copied.
	 */
	public WeatherTextStyle(WeatherTextStyle ts)
	{
		super(ts);
		this.textColor = ts.textColor;
		this.align = ts.align;
		this.shadowColor = ts.shadowColor;
	}
	
	String readColor(String line)
	{
		return extractValue("Color=", null, line);
	}
	
	String readShadow(String line)
	{
		return extractValue("Shadow=", null, line);
	}
	
	String readText(String line)
	{
		return extractValue("txt=", null, line);
	}
	
	// 0 = default, 1 = left, 2 = right
	int readAlign(String line)
	{
		// Matching uses contains, so a value such as "topleft" also counts as left; a value with
		// neither word stays 0.
		String val = extractValue("align=", null, line);
		int align = 0;
		if (val != null)
		{
			if (val.contains("left"))
			{
				align = 1;
			}
			else if (val.contains("right"))
			{
				align = 2;
			}
		}
		return align;
	}

	@Override
	void parseContent(String line)
	{
		String val;
		
		if (line.contains("Color="))
		{
			val = readColor(line);
			if (val != null)
			{
				// Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a known colour name, and
				// throws IllegalArgumentException on anything else.
				textColor = Color.parseColor(val);
			}
		}
		else if (line.contains("Shadow="))
		{
			val = readShadow(line);
			if (val != null)
			{
				shadowColor = Color.parseColor(val);
			}
		}
		else if (line.contains("txt="))
		{
			val = readText(line);
			if (val != null)
			{
				this.content = val.trim();
			}
		}
		else if (line.contains("align="))
		{
			this.align = readAlign(line);
		}
	}

	@Override
	void init()
	{
		// Only the shadow colour is reset here; textColor and align are left as they are.
		shadowColor = 0;
	}
	
}
