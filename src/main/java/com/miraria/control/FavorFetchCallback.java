/*
 * AQuery callback for the first keyword-list request: it passes the response to
 * FavorDataManager.onFavorResponse and, when that reports failure, sends the same request once
 * more through FavorRetryCallback.
 */
package com.miraria.control;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.miraria.control.LaunchAppManager.FavorDataManager;

class FavorFetchCallback extends AjaxCallback<XmlDom> {
	final FavorDataManager owner;

	FavorFetchCallback(FavorDataManager owner) {
		this.owner = owner;
	}

	@Override
	public void callback(String url, XmlDom object, AjaxStatus status) {
		onResponse(url, object, status);
	}

	public void onResponse(String url, XmlDom doc, AjaxStatus status) {
		super.callback(url, doc, status);
		// The retry passes expire 0 instead of -1, and its callback does not retry again, so one
		// fetch leads to at most two requests.
		if (!owner.onFavorResponse(url, doc, status)) {
			owner.query.ajax(ServerHelper.buildKeywordListUrl(21), XmlDom.class, 0, new FavorRetryCallback(this));
		}
	}
}
