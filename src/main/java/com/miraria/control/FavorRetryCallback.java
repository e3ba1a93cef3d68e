/*
 * AQuery callback for the one retry of the keyword request; it reports the response to the
 * FavorDataManager reached through its FavorFetchCallback.
 */
package com.miraria.control;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

class FavorRetryCallback extends AjaxCallback<XmlDom> {
	final FavorFetchCallback owner;

	FavorRetryCallback(FavorFetchCallback owner) {
		this.owner = owner;
	}

	@Override
	public void callback(String url, XmlDom object, AjaxStatus status) {
		onResponse(url, object, status);
	}

	public void onResponse(String url, XmlDom doc, AjaxStatus status) {
		super.callback(url, doc, status);
		// The result is ignored, so a failed retry ends this attempt until a later refresh passes
		// the throttle.
		owner.owner.onFavorResponse(url, doc, status);
	}
}
