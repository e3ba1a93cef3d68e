/*
 * Gives DownloadWnd its DownLoadService once binding completes. When the binder is a
 * DownloadBinder, it stores the service on the activity and sends an empty message 0 to the
 * activity's handler. Disconnects are ignored.
 */
package com.velneno.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DownloadServiceConnection implements ServiceConnection {
	final DownloadWnd activity;
	DownloadServiceConnection(DownloadWnd activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
	}

	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		if (arg1 != null && arg1 instanceof DownLoadService.DownloadBinder) {
			DownLoadService.DownloadBinder mIBinder = (DownLoadService.DownloadBinder) arg1;
			activity.service = mIBinder.getService();
			activity.handler.sendEmptyMessage(0);
		}

	}
}
