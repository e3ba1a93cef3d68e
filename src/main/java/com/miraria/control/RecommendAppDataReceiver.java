/*
 * Refreshes the recommend fragment when a broadcast carries code 0 in its data-update extra. A
 * missing extra reads as -1 and, like any other code, is ignored.
 */
package com.miraria.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推荐应用数据接收器
 */
class RecommendAppDataReceiver extends BroadcastReceiver
{
	final RecommendAppFragment fragment;

	RecommendAppDataReceiver(RecommendAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int action = intent.getIntExtra("com.miraria.favorstyle.DataManager.DATA_UPDATE_KEY",
				-1);
		if (action == 0) {
			fragment.refreshData();
		}
	}
}
