/*
 * Downloads one URL into a local file as an AsyncTask whose first execute argument is a numeric
 * download id. doInBackground streams the response in 10 KB chunks into the file from offset zero
 * and publishes a percentage plus the id after each chunk. onProgressUpdate forwards the
 * percentage to the progress callback, and onPostExecute forwards the result string to the
 * complete callback, each through a new EventPool dispatcher. contentLength and readlen are
 * public, so callers can read raw byte counts while the task runs.
 */
package com.miraria.mobiletool;

import android.os.AsyncTask;

import com.miraria.control.EventPool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {
	/**
	 * Loop flag; onCancelled clears it so the copy loop stops at its next check.
	 */
	private boolean isRun = true;
	private EventPool.EventCallback progressListener;
	private EventPool.EventCallback completeListener;
	private String savePath = "";
	/**
	 * While true, the copy loop sleeps in 500 ms steps instead of reading.
	 */
	private boolean isPause = false;
	/**
	 * Size reported by the server; HttpURLConnection gives -1 when it is unknown.
	 */
	public  int contentLength = 0;
	private String httpUrl = "";
	public  int readlen = 0;

	public DownloadTask(String httpUrl, String filePath) {
		this.savePath = filePath;
		this.httpUrl = httpUrl;
	}

	@Override
	protected String doInBackground(String... params) {
		return downloadFile(params);
	}

	protected String downloadFile(String... _params) {
		InputStream is = null;
		RandomAccessFile saveFile = null;
		HttpURLConnection connection = null;
		String result = "";
		// This sits outside the try, so a non-numeric first argument throws NumberFormatException
		// and an empty argument list throws ArrayIndexOutOfBoundsException straight out of
		// doInBackground.
		int downid = Integer.parseInt(_params[0]);
		try {
			URL url = new URL(httpUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setAllowUserInteraction(true);
			// A failure here is swallowed, and contentLength keeps its previous value, which is 0
			// on a fresh task.
			try {
				contentLength = connection.getContentLength();
			} catch (Exception e) {
			}
			is = null;
			// getInputStream throws for connection failures and HTTP error statuses; the exception
			// is swallowed and handled by the null check below.
			try {
				is = connection.getInputStream();
			} catch (Exception e) {
			}
			// Without a stream the task returns an empty string, so the complete callback receives
			// that instead of the id.
			if (is == null) {
				isRun = false;
				try {
					if (is != null) {
						is.close();
						if (saveFile != null) {
							saveFile.close();
						}
						if (connection != null) {
							connection.disconnect();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				return result;
			}
			// Mode "rw" creates the file if it is missing. seek(0) writes from the start, and the
			// file is not truncated, so bytes beyond the new data from a longer earlier file
			// remain.
			saveFile = new RandomAccessFile(new File(this.savePath), "rw");
			saveFile.seek(0);
			byte[] buffer = new byte[1024 * 10];
			readlen = 0;
			int len = -1;
			int progress = 0;
			// The loop ends at end of stream, when readlen equals contentLength exactly, or when
			// cancellation clears isRun.
			while (isRun) {
				// wait while the download is paused
				while (isPause) {
					Thread.sleep(500);
				}
				if (is == null)
					break;
				len = is.read(buffer);
				if (len != -1) {
					saveFile.write(buffer, 0, len);
				} else {
					break;
				}
				readlen += len;
				// Float math avoids int overflow of readlen * 100 above about 21 MB. For example,
				// 5120 of 10240 bytes gives 50. A length of -1 gives a negative value, and a
				// length of 0 gives Infinity, which the cast turns into Integer.MAX_VALUE.
				progress = (int) (readlen * 100.0f / contentLength);
				// publishProgress delivers both values to onProgressUpdate on the UI thread.
				this.publishProgress(new Integer[] { progress, downid });
				if (readlen == contentLength) {
					break;
				}
				// The 10 ms pause per chunk throttles the copy.
				Thread.sleep(10);
			}
			is.close();
			saveFile.close();
			connection.disconnect();
			isRun = false;
			try {
				if (is != null) {
					is.close();
					if (saveFile != null) {
						saveFile.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A full copy and one cut short by end of stream both reach here with the id as the
			// result.
			result = String.valueOf(downid);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			isRun = false;
			try {
				if (is != null) {
					is.close();
					if (saveFile != null) {
						saveFile.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The failure branches also return the id, so the result alone cannot tell a failed
			// download from a finished one.
			result = String.valueOf(downid);
		} catch (IOException e) {
			e.printStackTrace();
			isRun = false;
			try {
				if (is != null) {
					is.close();
					if (saveFile != null) {
						saveFile.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			result = String.valueOf(downid);
		} catch (InterruptedException e) {
			e.printStackTrace();
			isRun = false;
			try {
				if (is != null) {
					is.close();
					if (saveFile != null) {
						saveFile.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			result = String.valueOf(downid);
		} catch (Throwable e) {
			// any other failure releases the resources and is rethrown
			isRun = false;
			try {
				if (is != null) {
					is.close();
					if (saveFile != null) {
						saveFile.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Rethrown out of doInBackground, so onPostExecute does not run for this case.
			throw e;
		}
		return result;
	}

	@Override
	public void onCancelled() {
		// After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so the complete
		// callback does not fire.
		isRun = false;
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			EventPool.EventDispatcher ed = new EventPool().new EventDispatcher();
			ed.setCallback(this.completeListener);
			// The result is the id string, or an empty string when no stream was opened.
			ed.dispatch(result);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		EventPool.EventDispatcher ed = new EventPool().new EventDispatcher();
		ed.setCallback(this.progressListener);
		// Only values[0], the percentage, is forwarded; the id in values[1] is dropped.
		ed.dispatch(values[0]);
		super.onProgressUpdate(values);
	}

	public void setProgressListener(EventPool.EventCallback listener) {
		this.progressListener = listener;
	}

	public void setCompleteListener(EventPool.EventCallback listener) {
		this.completeListener = listener;
	}
}
