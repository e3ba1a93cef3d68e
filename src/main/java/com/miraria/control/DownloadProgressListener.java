/*
 * Progress handler for a download: each event carries a whole-number percentage, which moves the
 * dialog's bar and rewrites its message.
 */
package com.miraria.control;

import com.miraria.R;
import com.miraria.mobiletool.StorageUtils;

class DownloadProgressListener extends EventPool.EventCallback{
	private final String saveFile;
	final DownloadView downloadView;
	DownloadProgressListener(DownloadView qrpanel,EventPool eventPool, String saveFile) {
		eventPool.super();
		downloadView = qrpanel;
		this.saveFile=saveFile;
	}

	@Override
	public void onEvent(EventPool.OperateEvent e) {
		String rateStr = Integer.parseInt(e.getData().toString()) + "%";
		try {
			downloadView.progressDialog.setProgress(Integer.parseInt(e.getData().toString()));
			// The message fills the DownloadProcessDesc format with file name, total size, bytes
			// read and percent, taking sizes from the task's contentLength and readlen; for data
			// "42" the last argument is "42%".
			downloadView.progressDialog.setMessage(String.format(downloadView.context.getString(R.string.DownloadProcessDesc), saveFile, StorageUtils.formatSize(downloadView.task.contentLength,3), StorageUtils.formatSize(downloadView.task.readlen,3), rateStr));
		} catch (NumberFormatException ex) {
		}
	}

}
