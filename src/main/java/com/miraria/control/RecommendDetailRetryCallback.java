/*
 * Makes the second and last attempt after RecommendDetailLoadCallback gets a response it cannot
 * parse. It parses the new response and reports the load as finished with the refresh flag
 * whatever the parse result, so no further request is made.
 */
package com.miraria.control;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

/**
 * 重试回调
 */
class RecommendDetailRetryCallback extends AjaxCallback
{
	final RecommendDetailLoadCallback parent;
	private final boolean refresh;

	RecommendDetailRetryCallback(RecommendDetailLoadCallback parent, boolean refresh) {
		this.parent = parent;
		this.refresh = refresh;
	}

	@Override
	public void callback(String url, Object o, AjaxStatus status) {
		handleRetryResponse(url, (XmlDom) o, status);
	}

	public void handleRetryResponse(String url, XmlDom xml, AjaxStatus status) {
		super.callback(url, xml, status);
		this.parent.fragment.parseResponse(url, xml, status);
		parent.fragment.onLoadFinished(Boolean.valueOf(refresh));
	}

}
