/*
 * On an install event, installs the APK named by the event data through ActivityLauncher. If the
 * detail's recommend item came from search, installState is then set to 1, which
 * RecommendDetailPackageReceiver waits for before it reports the install.
 */
package com.miraria.control;

import com.ixrinix.dialog.ActivityLauncher;
import android.content.Context;


/**
 * 推荐详情事件处理器
 */
class RecommendDetailEventHandler extends EventPool.EventCallback
{
	final RecommendDetail detail;
	private final Context context;

	RecommendDetailEventHandler(RecommendDetail detail, EventPool eventPool, Context context) {
		eventPool.super();
		this.detail = detail;
		this.context = context;
	}

	@Override
	public void onEvent(EventPool.OperateEvent event) {
		String op = event.getData().toString();
		ActivityLauncher.installApk(context, op);
		if (detail.recommendItem != null && detail.recommendItem.source != null && detail.recommendItem.source.equals("search")) {
			detail.installState = 1;
		}
	}
}
