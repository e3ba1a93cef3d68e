/*
 * Handles the end of an online icon download. The progress bar tagged "DownloadProcessBar" is
 * first removed from the icon container. Then, unless the event data is "CloseEvent", the icon
 * named by the data is loaded through the editor and applied, or an error toast is shown when
 * loading returns null.
 */
package com.miraria.control;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.miraria.R;
import com.miraria.mobiletool.Setting;

/**
 * 在线图标下载事件处理器
 */
class OnlineIconDownloadHandler extends EventPool.EventCallback
{
	final OnlineIconFragment fragment;

	OnlineIconDownloadHandler(OnlineIconFragment fragment, EventPool eventPool) {
		eventPool.super();
		this.fragment = fragment;
	}

	@Override
	public void onEvent(EventPool.OperateEvent event) {
		if (fragment.iconContainer != null) {
			View v = fragment.iconContainer.findViewWithTag("DownloadProcessBar");
			if (null != v) {
				fragment.iconContainer.removeView(v);
			}
		}

		String action = event.getData().toString();
		if (!action.equals("CloseEvent")) {
			Drawable item = fragment.iconEditor.loadIcon(action);
			if (item != null) {
				fragment.iconEditor.applyIcon(item, true);
			} else {
				Setting.showToast(fragment.context,
						R.string.edit_icon_download_error_hint);
			}
		}
	}
}
