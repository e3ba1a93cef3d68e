/*
 * Turns template line groups into items, and items into views. createItem chooses an image item
 * when any line contains "src=" and a text item otherwise, and returns null if parsing throws.
 * buildLayout copies each item and creates an image view or an auto-fit text view positioned by
 * WeightLayoutParams. It tags the view with the copy, so later per-view changes go to the copy,
 * not to the cached template.
 */
package com.tornetor.favorstyle.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraria.control.AutoFitTextView;
import com.miraria.control.MyImageView;
import com.miraria.control.WeightLayout;

import java.util.ArrayList;

public class WeatherViewFactory {
	// 工程函数 构建单项文本模版类
	public static WeatherItem createItem(ArrayList<String> content) {
		WeatherItem item = null;
		String strContent = content.toString();

		try {
			if (strContent.contains("src=")) {
				item = new WeatherImageItem(content);
			} else {
				item = new WeatherTextStyle(content);
			}

		} catch (Exception e) {
		}

		return item;
	}

	// 根据模版布局
	public static WeightLayout buildLayout(ArrayList<WeatherItem> items,
			Context context) {

		// Null or empty input gives null, which WeatherPanelWidget treats as having no layout.
		if (items == null || items.size() < 1)
			return null;

		WeightLayout layout = new WeightLayout(context);

		for (int i = 0; i < items.size(); i++) {
			// Items of any other class get no view.
			Object item = items.get(i);
			if (item instanceof WeatherImageItem) {
				item = new WeatherImageItem((WeatherImageItem) item);

				MyImageView imageView = new MyImageView(context);
				// 设置缩放
				if (((WeatherImageItem) item).width > 0)
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				else
					imageView.setScaleType(ImageView.ScaleType.FIT_START);

				// 设置大小与位置
				WeightLayout.WeightLayoutParams lp = new WeightLayout.WeightLayoutParams(
						((WeatherImageItem) item).x,
						((WeatherImageItem) item).y,
						((WeatherImageItem) item).height,
						((WeatherImageItem) item).width);
				imageView.setLayoutParams(lp);
				// 设置标签id
				imageView.setId((int) (((WeatherImageItem) item).type + ((WeatherImageItem) item).dayOffset));
				// The id set above is type plus dayOffset: type 90 with day=1 gives 91.
				// WeatherPanelWidget looks up the clock digits by these ids.
				imageView.setTag((WeatherItem) item);

				layout.addView(imageView);
			} else if (item instanceof WeatherTextStyle) {
				item = new WeatherTextStyle((WeatherTextStyle) item);

				// An align value of 1 means left and 2 means right, both vertically centered; any
				// other value centers the text.
				TextView textView = new AutoFitTextView(context);
				// 设置字体颜色
				textView.setTextColor(((WeatherTextStyle) item).textColor);
				// 设置对齐
				if (((WeatherTextStyle) item).align == 1)
					textView.setGravity(Gravity.LEFT
							| Gravity.CENTER_VERTICAL);
				else if (((WeatherTextStyle) item).align == 2)
					textView.setGravity(Gravity.RIGHT
							| Gravity.CENTER_VERTICAL);
				else
					textView.setGravity(Gravity.CENTER);
				// 设置大小与位置
				textView.setIncludeFontPadding(false);
				// Arguments go x, y, height, width. Text boxes get 1.2 times the template height,
				// so h=10% becomes 12.
				WeightLayout.WeightLayoutParams lp = new WeightLayout.WeightLayoutParams(
						((WeatherTextStyle) item).x,
						((WeatherTextStyle) item).y,
						((WeatherTextStyle) item).height * 1.2f,
						((WeatherTextStyle) item).width);
				textView.setLayoutParams(lp);
				textView.setSingleLine();
				textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				// 设置标签id
				textView.setId((int) (((WeatherTextStyle) item).type + ((WeatherTextStyle) item).dayOffset));
				 // A shadow color of 0 means no shadow.
				 if (((WeatherTextStyle) item).shadowColor != 0) {
				 textView.setShadowLayer(4.0f, 0.0f, 2.0f,((WeatherTextStyle) item).shadowColor);
				 }

				textView.setTag((WeatherItem) item);

				layout.addView(textView);
			}

		}
		return layout;
	}

}
