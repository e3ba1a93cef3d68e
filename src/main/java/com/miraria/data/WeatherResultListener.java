/*
 * Handles the weather server reply for WeatherFetchTask, caching it and posting the parse result
 * code.
 */
package com.miraria.data;

import android.text.TextUtils;

import com.miraria.control.EventPool;
import com.miraria.mobiletool.UrlEncoder;

class WeatherResultListener extends EventPool.EventCallback {
	final WeatherFetchTask task;

	WeatherResultListener(WeatherFetchTask task,EventPool eventPool) {
		eventPool.super();
		this.task = task;
	}

	@Override
	public void onEvent(EventPool.OperateEvent e) {
		try {
			// Once the title tags are stripped, parseResult needs the text to start with "cmd:".
			String resultText = e.getData().toString().replace("<title>", "").replace("</title>", "");
			if (!TextUtils.isEmpty(resultText)) {
				// Appending the city puts it last, where parseCities reads it, and supplies the
				// pipe parseResult requires; the cache keeps this form, so a cache read parses the
				// same way.
				resultText = resultText + "|" + task.city;
				FileCache.writeCache(resultText, UrlEncoder.encode("fosWeatherSave.txt"));
			}
			task.handler.sendEmptyMessage(WeatherFetchTask.parseResult(resultText));
		} catch (Exception ex) {
			// Any exception, such as null data, reports failure code 16.
			task.handler.sendEmptyMessage(16);
		}
	}

}
