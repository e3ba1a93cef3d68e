/*
 * AQuery callback for the sorted-package request that syncPackages sends; it runs the base
 * callback and then hands the response to FavorDataManager.onPackageResponse.
 */
package com.miraria.control;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.miraria.control.LaunchAppManager.FavorDataManager;

class PackageUpdateCallback extends AjaxCallback<XmlDom> {
	final FavorDataManager owner;

	PackageUpdateCallback(FavorDataManager owner) {
		this.owner = owner;
	}

	@Override
	public void callback(String url, XmlDom object, AjaxStatus status) {
		onResponse(url, object, status);
	}

	public void onResponse(String url, XmlDom doc, AjaxStatus status) {
		super.callback(url, doc, status);
		// The returned flag is not used here; parsing and the style broadcast both happen inside
		// onPackageResponse.
		owner.onPackageResponse(url, doc, status);
	}
}
