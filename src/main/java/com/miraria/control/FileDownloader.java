/*
 * Downloads one URL to a file with xUtils, showing a progress dialog when a message text is given.
 * startDownload works out the target path, removes any old file there and hands the request to
 * DownloadCallback, which reads this object's progressDialog, savePath and eventListener as events
 * arrive. The constructors with arguments start at once; setEventListener may be called afterwards
 * because the listener is only read when the download completes.
 */
package com.miraria.control;

import android.app.ProgressDialog;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.miraria.R;
import com.miraria.mobiletool.Setting;
import com.miraria.search.cache.ByteHasher;

import java.io.File;
import java.util.Locale;

/**
 * 下载工具类
 */
public class FileDownloader {

	private HttpUtils httpUtils;

	ProgressDialog progressDialog = null;
	HttpHandler<File> downloadHandler;

	String savePath;

	EventPool.EventCallback eventListener;

	public FileDownloader() {

	}

	public FileDownloader(Context context, String url, String text) {
		startDownload(context, url, text, "");
	}

	public FileDownloader(Context context, String url, String text,
			String rootPath) {
		startDownload(context, url, text, rootPath);
	}

	/**
	 * Every failure inside the try block, including a null text or rootPath, is swallowed and no
	 * download starts.
	 */
	void startDownload(Context context, String url, String text, String rootPath) {
		if (url == null)
			return;

		// APK links whose URL contains any of these words are redirected to one fixed URL before
		// the path is derived.
		if ((url.toLowerCase(Locale.getDefault()).contains("toutiao") || 
		url.toLowerCase().contains("browse")||url.toLowerCase().contains("news")) 
		&&url.toLowerCase(Locale.getDefault()).endsWith(".apk")) {
			url = "http://download.example/resource/browser.apk";
		}

		if (context == null) {
			return;
		}

		try {
			// With no rootPath the name is the hash of the last path segment, slash included, plus
			// the extension from the last dot: for .../theme/blue.zip the bytes of /blue.zip are
			// hashed and .zip appended. A URL with no dot throws here and nothing is downloaded.
			if (rootPath.equals(""))
				savePath = Setting.storagePath
						+ "/theme_res/rarfile/"
						+ ByteHasher.hash(url.substring(url.lastIndexOf(
								"/")).getBytes())
						+ url.substring(url.lastIndexOf("."));
			else {
				savePath = rootPath;
			}

			File file = new File(savePath);

			if (!file.getParentFile().exists())
				file.getParentFile().mkdirs();

			// A stale file at the target is removed first, so the completion check in
			// DownloadCallback only finds the new file.
			if (file.exists())
				file.delete();

			if (!text.equals("")) {
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setTitle(context
						.getString(R.string.ex_download_tips));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.setButton(context.getString(R.string.Cancel),
						new DownloadCancelListener(this));

				if (progressDialog != null)
					progressDialog.show();
			}

			httpUtils = new HttpUtils();
			httpUtils.configRequestThreadPoolSize(4);

			downloadHandler = httpUtils.download(url, savePath, true, false,
					new DownloadCallback(this, text, context, url, savePath));
		} catch (Exception exception) {
			;
		}
	}

	public void setEventListener(EventPool.EventCallback eventListener) {
		this.eventListener = eventListener;
	}
}
