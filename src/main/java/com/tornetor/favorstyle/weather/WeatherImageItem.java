/*
 * Template item for an image slot. Each line containing "src=" sets content to the trimmed text
 * after that marker, so the last such line wins. The copy constructor shares the source's bitmap
 * reference.
 */
package com.tornetor.favorstyle.weather;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class WeatherImageItem extends WeatherItem {
	public Bitmap bitmap;// 位图

	public WeatherImageItem(ArrayList<String> content) {
		super(content);
	}

	public WeatherImageItem(WeatherImageItem item) {
		super(item);
		bitmap = item.bitmap;

	}

	// 解析模文件字src选项
	String extractSrc(String src) {
		String value = "src=";
		return extractValue(value, null, src);
	}

	// 初始化基本数据
	@Override
	void init() {
	}

	// 解析src内容
	@Override
	void parseContent(String content) {
		if (content.contains("src=")) {
			String strSrc = extractSrc(content);
			if (strSrc != null) {
				this.content = strSrc.trim();
			}
		}

	}

}
