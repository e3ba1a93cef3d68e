/*
 * Watches package-added broadcasts for the app shown on the detail screen. When the added package
 * matches the loaded app info and installState is 1, the state moves to 2 and onAppInstalled is
 * called.
 */
package com.miraria.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 推荐详情包接收器
 */
class RecommendDetailPackageReceiver extends BroadcastReceiver
{
	final RecommendDetail detail;

	RecommendDetailPackageReceiver(RecommendDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null && detail.detailFragment.appInfo != null) {
			if (action.equals("android.intent.action.PACKAGE_ADDED")) {
				Uri data = intent.getData();
				String pkgName = data.getSchemeSpecificPart();
				// Because the state moves to 2 here, a repeated broadcast for the same package no
				// longer matches, so the install is reported once.
				if (pkgName != null && pkgName.equals(detail.detailFragment.appInfo.packageName) && detail.installState == 1) {
					detail.installState = 2;
					detail.onAppInstalled();
				}
			}
		}
	}
}
