/*
 * Receives xUtils progress events for one FileDownloader request and drives its progress dialog.
 * Completion is detected in onLoading when the percentage reaches 100, not in onSuccess; the saved
 * file is then either handed to the downloader's event listener or, if missing and a message text
 * was given, a retry dialog is offered. The downloader's fields are read at each event, so a
 * listener set after the download started is still used.
 */
package com.miraria.control;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.miraria.R;

import java.io.File;

class DownloadCallback
		extends
		RequestCallBack<File> {

	final FileDownloader downloader;
	private final String text;
	private final Context context;
	private final String url;
	private final String savePath;

	DownloadCallback(FileDownloader fileDownloader, String text, Context context, String url, String savePath) {
		super();
		downloader = fileDownloader;
		this.text = text;
		this.context = context;
		this.url = url;
		this.savePath = savePath;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// On failure the dialog is only hidden; no event is dispatched and no retry is offered.
		if (downloader.progressDialog != null)
			downloader.progressDialog.hide();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// Float division keeps the fraction: 512 of 2048 bytes gives 0.25 * 100 = 25.
		int percentComplete = (int) ((float) current / total * 100f);
		String loadingText = percentComplete + "%";

		if (downloader.progressDialog != null) {
			downloader.progressDialog.setProgress(percentComplete);

			String format = context.getString(
					R.string.ex_download_message,
					loadingText);
			downloader.progressDialog.setMessage(text + format);
		}

		if (percentComplete == 100) {
			if (downloader.progressDialog != null)
				downloader.progressDialog.dismiss();

			// Reads the downloader's savePath, which startDownload set before creating this
			// callback.
			if (new File(downloader.savePath).exists()) {
				EventPool.EventDispatcher ed = (new EventPool()).new EventDispatcher();

				ed.setCallback(downloader.eventListener);
				ed.dispatch(downloader.savePath);
			} else {
				// An empty text marks a silent download, so no failure dialog is shown.
				if (!text
						.equals("")) {
					try {
						// Confirming restarts the download to the same savePath; any exception
						// while building or showing this dialog is ignored.
						new MessageDialog(context)
								.setTitleText(
										context.getString(R.string.Alarm))
								.setMessageText(
										context.getString(R.string.download_failure))
								.setIconId(R.drawable.icon_question)
								.setConfirmButton(context
										.getString(R.string.Confirm),
										new RetryDownloadListener(this, context,
												url,
												text,
												savePath))
								.setCancelButton(context
										.getString(R.string.Cancel),
										new DialogCancelListener(this))
								.show();
					} catch (Exception e) {
						;
					}
				}
			}
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> arg0) {

	}
}
