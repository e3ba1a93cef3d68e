/*
 * Builds weather layout parts in two steps: createCustomWeatherInfo parses one element's lines
 * into an image or text info, and createCustomWeatherView turns a list of infos into a
 * WeightLayout with one child view per info, each tagged with a copy of its info.
 */
package com.tornetor.favorstyle.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraria.control.AutoFitTextView;
import com.miraria.control.WeightLayout;

import java.util.ArrayList;

public class CustomWeatherFactory {
	private static final boolean DEBUG = false;
	private static final String TAG = "CustomWeatherFactory";
	
	public static CustomWeatherInfo createCustomWeatherInfo(ArrayList<String> lineList) {
		CustomWeatherInfo info = null;
		// The list's toString joins every line, so "src=" on any line selects the image variant.
		String str = lineList.toString();
		try {
			if (str.contains("src=")) {
				info = new CustomWeatherImageViewInfo(lineList);
			} else {
				info = new CustomWeatherTextViewInfo(lineList);
			}
		} catch (Exception e) {
			// malformed description: no info is created
		}
		
		return info;
	}
	
	public static WeightLayout createCustomWeatherView(
			ArrayList<CustomWeatherInfo> customWeatherInfos,
			Context context) {
		WeightLayout layout = null;
		
		// A null or empty list yields null rather than an empty layout.
		if (customWeatherInfos != null && customWeatherInfos.size() >= 1) {
			layout = new WeightLayout(context);
		} else {
			return layout;
		}
		
		for (int i = 0; i < customWeatherInfos.size(); i++) {
			CustomWeatherInfo info = customWeatherInfos.get(i);
			if (info instanceof CustomWeatherImageViewInfo) {
				CustomWeatherImageViewInfo iInfo = new CustomWeatherImageViewInfo((CustomWeatherImageViewInfo) info);
				ImageView view = new ImageView(context);
				// A positive width weight stretches the image to fill its box; with width weight 0
				// the image keeps its proportions and sits at the start.
				if (iInfo.wWeight > 0) {
					view.setScaleType(ImageView.ScaleType.FIT_XY);
				} else {
					view.setScaleType(ImageView.ScaleType.FIT_START);
				}
				view.setLayoutParams(new WeightLayout.LayoutParams(iInfo.xWeight, iInfo.yWeight, iInfo.hWeight, iInfo.wWeight));
				// Example: TYPE_WEATHER (70) with day 2 gives id 72.
				view.setId(iInfo.type + iInfo.day);
				view.setTag(iInfo);
				layout.addView(view);
			} else if (info instanceof CustomWeatherTextViewInfo) {
				CustomWeatherTextViewInfo tInfo = new CustomWeatherTextViewInfo((CustomWeatherTextViewInfo) info);
				TextView view = new AutoFitTextView(context);
				view.setTextColor(tInfo.color);
				// align 1 is left, 2 is right, and any other value centres the text.
				if (tInfo.align == 1) {
					view.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				} else if (tInfo.align == 2) {
					view.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				} else {
					view.setGravity(Gravity.CENTER);
				}
				view.setIncludeFontPadding(false);
				// Height weight is enlarged by a fifth, e.g. 10 becomes 12.
				view.setLayoutParams(new WeightLayout.LayoutParams(tInfo.xWeight, tInfo.yWeight, tInfo.hWeight*1.2f, tInfo.wWeight));
				view.setSingleLine();
				view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				view.setId(tInfo.type + tInfo.day);
				// A shadow colour of 0 means no shadow layer is set.
				if (tInfo.shadowColor != 0) {
					view.setShadowLayer(4, (float) 0.0, (float) 2.0, tInfo.shadowColor);
				}
				view.setTag(tInfo);
				layout.addView(view);
			}
		}
		
		return layout;
	}

}
