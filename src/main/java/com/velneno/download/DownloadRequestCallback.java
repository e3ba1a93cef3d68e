/*
 * Extends the xUtils RequestCallBack for a File result and turns its callbacks into
 * DownloadListener2 calls on the task's listener, keeping the task's running and finished flags in
 * step. onStart and onCancelled only change the running flag. The listener is checked for null
 * before every report.
 */
package com.velneno.download;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.miraria.R;
import com.miraria.mobiletool.ToastHelper;

import java.io.File;

/**
 * Reports one transfer of a DownloadTask to its listener: progress as (downloaded, total, percent),
 * and at the end the temp file is renamed to the save path and the listener hears "completely"
 * and then onStart with the saved file. A failed transfer is reported as paused, so it can be
 * resumed; with a context it also shows a toast.
 */
class DownloadRequestCallback extends RequestCallBack<File> {
	final DownloadTask task;
	private final Context context;

	DownloadRequestCallback(DownloadTask task, Context context) {
		this.task = task;
		this.context = context;
	}

	@Override
	public void onStart() {
		task.setRunning(true);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// Percent is computed in long before the cast, so 512 of 2048 bytes gives 25. An unknown
		// total (0 or less) gives 0, and the total text then repeats the current size.
		int percent = total > 0 ? (int) (current * 100 / total) : 0;
		if (task.listener != null) {
			task.listener.onProgress(task.url, DownloadTask.formatSize(current),
					DownloadTask.formatSize(total > 0 ? total : current), percent);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		// The file is committed and the flags are set before the listener hears anything, so a
		// listener that reads the task sees it finished.
		task.commitFile();
		task.setFinished(true);
		task.setRunning(false);
		if (task.listener != null) {
			task.listener.onStatusChanged(task.url, task.getSavePath(), "completely");
			task.listener.onStart(task.url, task.getSavePath());
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		task.setRunning(false);
		if (task.listener != null) {
			task.listener.onStatusChanged(task.url, task.getSavePath(), DownloadTask.STATUS_PAUSED);
		}
		// The subclasses pass a null context, so their failures show no toast.
		if (context != null) {
			ToastHelper.showShortToast(context, R.string.download_apk_fail);
		}
	}

	@Override
	public void onCancelled() {
		task.setRunning(false);
	}
}
