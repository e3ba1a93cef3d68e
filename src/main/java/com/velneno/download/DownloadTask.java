/*
 * Runs one file download through xUtils HttpUtils. The constructor resolves the save path with
 * DownloadUtil.buildSavePath. start checks the network first: on Wi-Fi it downloads at once, on
 * mobile data it asks through a MessageDialog, and with no network it only shows a toast. Bytes go
 * to savePath plus ".tmp", and commitFile later moves that file onto savePath. pause, resume,
 * cancel and isStopped all act on the shared httpHandler. When there is no handler, or the handler
 * cannot resume, they build a new HttpUtils download, passing this task to a separate request
 * callback for each case.
 */
package com.velneno.download;

import android.app.ProgressDialog;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.miraria.R;
import com.miraria.control.MessageDialog;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.ToastHelper;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DownloadTask {
	/**
	 * Status codes are strings, and DownloadWnd compares them with equals against each
	 * DownloadInfo status. These fields are static but not final.
	 */
	public static String STATUS_PAUSED = "3";
	public static String STATUS_DOWNLOADING = "2";
	public static String STATUS_WAITING = "-1";
	private String fileName;
	private boolean finished;
	private boolean showMessages;
	Context context;
	String url;
	private String savePath;
	private HttpUtils httpUtils;
	private HttpHandler<File> httpHandler;
	DownloadListener2 listener;
	private ProgressDialog progressDialog = null;
	boolean cancelled;
	boolean enabled = true;
	boolean downloading = false;
	/**
	 * Read each time a new HttpUtils is built, so setThreadPoolSize only affects requests started
	 * after the call.
	 */
	private int threadPoolSize = 3;
	private boolean running = false;
	public DownloadTask(Context context, String url, String fileName,
			boolean showMessages) {
		this.context = context;
		this.url = url;
		this.showMessages = showMessages;
		resolvePath(url, fileName);
	}
	/**
	 * 寻找保存路径
	 * 
	 * @param url
	 * @param fileName
	 */
	private void resolvePath(String url, String fileName) {
		String path = DownloadUtil.buildSavePath(this.context, url, fileName);
		setSavePath(path);
	}

	public String getUrl() {
		return url;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean running) {
		this.finished = running;
	}

	/**
	 * With showMessages false on mobile data, or with no network at all, nothing starts and the
	 * user is not told. The dialog's confirm and cancel listeners receive this task, so they
	 * decide what happens next.
	 */
	public void start() {
		if (NetworkUtils.isWifiConnected(context)) {
			this.downloading = false;
			this.beginDownload();
		} else if (NetworkUtils.isMobileConnected(context)) {

			if (showMessages) {
				MessageDialog dialog = new MessageDialog(context);
				dialog.setTitleText(context.getString(R.string.Tips));
				dialog.setMessageText(context.getString(R.string.no_wifi))
				.setConfirmButton(context.getString(R.string.Confirm), new NoWifiConfirmListener(this))
				.setCancelButton(context.getString(R.string.Cancel), new NoWifiCancelListener(this))
				.show();
			}

		} else {
			if (showMessages) {
				ToastHelper.showShortToast(context, R.string.net_error);
			}
		}
	}

	final void beginDownload() {
		this.startDownloading(this.context);
		if (this.showMessages) {
			ToastHelper.showShortToast(this.context, R.string.comm_downloading);
		}
	}

	/**
	 * Called once the temp file is complete. An existing file at the save path is deleted first,
	 * so the rename replaces it rather than colliding with it.
	 */
	final void commitFile() {
		File oldFile = new File(this.getTempPath());
		File newFile = new File(this.getSavePath());
		if (newFile.exists()) {
			newFile.delete();
		}
		oldFile.renameTo(newFile);
	}
	/**
	 * running and cancelled are set before the request is built. The call downloads into the temp
	 * path with auto-resume on and auto-rename off. Any exception is swallowed, so the caller gets
	 * no signal of failure.
	 */
	private void startDownloading(Context context) {
		try {
			running = true;
			httpUtils = new HttpUtils();
			httpUtils.configRequestThreadPoolSize(this.getThreadPoolSize());
			cancelled = false;
			httpHandler = httpUtils.download(url, this.getTempPath(), true,
					false, new DownloadRequestCallback(this, context));
		} catch (Exception e) {
		}
	}

	/**
	 * A handler that supports pause is paused unless it is already paused; one without pause
	 * support is cancelled instead. With no handler yet, a fresh download is started with
	 * PauseRequestCallback and then paused or cancelled at once by the same rules.
	 */
	public void pause() {
		try {
			if (httpHandler != null) {
				if (httpHandler.supportPause()) {
					if (httpHandler != null && !httpHandler.isPaused()) {
						httpHandler.pause();
					}
				}else{
					httpHandler.cancel();
				}
			} else {
				httpUtils = new HttpUtils();
				httpUtils.configRequestThreadPoolSize(this.getThreadPoolSize());
				httpHandler = httpUtils.download(url, this.getTempPath(), true,
						false, new PauseRequestCallback(this));
				if (httpHandler != null) {
					if (httpHandler.supportPause()) {
						if (httpHandler != null && !httpHandler.isPaused()) {
							httpHandler.pause();
						}
					}else{
						httpHandler.cancel();
					}
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Does nothing before any download has created a handler, and swallows any error from
	 * cancelling.
	 */
	public void cancel(){
		try {
			if ((httpHandler != null)) {
				httpHandler.cancel();
			}
		} catch (Exception e) {
		}
	}
	
	
	
	
	
	public boolean isRunning() {
		return running;
	}
	public void setRunning(boolean running) {
		this.running = running;
	}
	
	
	/**
	 * 
	 * @Description: 判断下载暂停还是取消
	 * @return
	 * @method:isStopped
	 * @return boolean
	 */
	public boolean isStopped() {
		// Treats a missing handler as stopped. A handler without pause support counts as stopped
		// once cancelled, and any other handler once paused. Any exception makes the result false.
		try {
			if (httpHandler == null) {
				return true;
			} else if (httpHandler.supportPause() == false) {
				return httpHandler.isCancelled();
			} else {
				if (httpHandler != null) {
					return httpHandler.isPaused();
				}
			}


		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Clears cancelled, then resumes the existing handler if it supports resume. Otherwise it
	 * starts a new download into the same temp path with the same flags as startDownloading,
	 * reporting to ResumeRequestCallback.
	 */
	public void resume() {
		try {
			cancelled = false;
			if (httpHandler != null && httpHandler.supportResume()) {
				httpHandler.resume();
			} else {
				httpUtils = new HttpUtils();
				httpUtils.configRequestThreadPoolSize(this.getThreadPoolSize());
				httpHandler = httpUtils.download(url, this.getTempPath(), true,
						false, new ResumeRequestCallback(this));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Divides by 1048576, rounding up to two decimals. Only a value above 1 is shown in MB;
	 * anything else is recomputed in KB. For example, 1572864 bytes gives 1.50 and "1.50MB", while
	 * exactly 1048576 bytes gives 1.00, which is not above 1, so the result is "1024.00KB". The
	 * ".00" pattern drops a leading zero, so 512 bytes becomes ".50KB".
	 */
	public static String formatSize(long size) {
		BigDecimal blocksize = new BigDecimal(size);
		BigDecimal mega = new BigDecimal(1024 * 1024);
		float megaValue = blocksize.divide(mega, 2, BigDecimal.ROUND_UP)
		.floatValue();
		DecimalFormat format = new DecimalFormat(".00");
		String megaText = format.format(megaValue);
		String result;
		if (megaValue > 1) {
			result = megaText + "MB";
		} else {
			BigDecimal kb = new BigDecimal(1024);
			BigDecimal kiloBlock = blocksize.divide(kb, 2, BigDecimal.ROUND_UP);
			String kiloText = format.format(kiloBlock.floatValue());
			result = kiloText + "KB";
		}
		return result;
	}
	public interface DownloadListener2 {
		void onStart(String url, String fileName);
		void onStatusChanged(String url, String fileName, String status);
		void onProgress(String url, String fileName, String progress, int completed);
	}

	public void setListener(DownloadListener2 listener) {
		this.listener = listener;
	}

	public int getThreadPoolSize() {
		return threadPoolSize;
	}

	public void setThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSavePath() {
		return savePath;
	}

	/**
	 * Both startDownloading and commitFile derive their file from savePath. Changing the save path
	 * after a download has begun therefore makes the commit look for a different temp file.
	 */
	public String getTempPath() {
		return savePath + ".tmp";
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

}
