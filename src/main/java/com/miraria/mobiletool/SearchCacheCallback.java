/*
 * Receives the downloaded search page and passes the parsed suggestions to the keyword listener.
 */
package com.miraria.mobiletool;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.util.List;

class SearchCacheCallback extends AjaxCallback<File> {
	private final NetworkUtils.KeywordCallback listener;

	SearchCacheCallback(NetworkUtils.KeywordCallback listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void callback(String url, File file, AjaxStatus status) {
		handleDownload(url, file, status);
	}

	public void handleDownload(String url, File file, AjaxStatus status) {
		// Lets the AQuery base class handle the response first. Parsing and notifying the listener
		// happen only for HTTP 200, so on any other status the listener is never called.
		super.callback(url, file, status);
		if(status.getCode() == 200){
			String htmlSrt = BaiduSearch.readFileAsString(file);
			List<String> results = BaiduSearch.parseSearchResults(htmlSrt);

			if(listener != null){
				listener.onSuccess(results);
			}
		}
	}
}
