// Stand-in for the xUtils library (not available here): only what this app calls.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One download: can be paused (the partial file stays), resumed (continues it with a Range
 * request) and cancelled. Callbacks are delivered on the main thread.
 */
public class HttpHandler<T> {

	private static final int TIMEOUT_MS = 15000;
	/**
	 * The progress interval is fixed at one second in this stub, whatever the callback asks for;
	 * xUtils instead takes the interval from the callback's rate, which is 1000 ms unless the
	 * callback sets another.
	 */
	private static final long LOADING_RATE_MS = 1000;
	private static final Pattern DISPOSITION_NAME = Pattern.compile("filename=\"?([^\";]+)\"?");

	private final Executor executor;
	private final String url;
	private final File target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final RequestCallBack<T> callback;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Object runLock = new Object();

	/** Every start gets a new generation; a run whose generation is old stops quietly. */
	private volatile int generation;
	private volatile boolean paused;
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public HttpHandler(Executor executor, String url, File target, boolean autoResume, boolean autoRename,
			RequestCallBack<T> callback) {
		this.executor = executor;
		this.url = url;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.callback = callback;
	}

	/** Starts (or, after a pause, restarts) the transfer on the executor. */
	public void start() {
		final int gen = ++generation;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onStart();
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (runLock) {
					download(gen);
				}
			}
		});
	}

	public boolean supportPause() {
		return true;
	}

	public boolean supportResume() {
		return true;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void pause() {
		paused = true;
		stopCurrentRun();
	}

	public void resume() {
		if (!cancelled) {
			paused = false;
			start();
		}
	}

	public void cancel() {
		if (!cancelled) {
			cancelled = true;
			stopCurrentRun();
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onCancelled();
				}
			});
		}
	}

	public void cancel(boolean mayInterruptIfRunning) {
		cancel();
	}

	/** Breaks the running transfer off the caller's thread: disconnect waits for a blocked read. */
	private void stopCurrentRun() {
		generation++;
		final HttpURLConnection conn = connection;
		if (null != conn) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					conn.disconnect();
				}
			}).start();
		}
	}

	private boolean stale(int gen) {
		return cancelled || gen != generation;
	}

	@SuppressWarnings("unchecked")
	private void download(int gen) {
		if (stale(gen)) {
			return;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			long existing = autoResume && target.exists() ? target.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			connection = conn;
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (existing > 0) {
				conn.setRequestProperty("Range", "bytes=" + existing + "-");
			}
			int code = conn.getResponseCode();
			if (code == 416 && existing > 0) {
				// The partial file already holds everything.
				postLoading(gen, existing, existing);
				postSuccess(gen, new ResponseInfo<T>(code, (T) target));
				return;
			}
			if (code >= 300) {
				throw new HttpException(code, conn.getResponseMessage());
			}
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			if (!append) {
				existing = 0;
			}
			long length = conn.getHeaderFieldLong("Content-Length", -1);
			long total = length >= 0 ? existing + length : -1;
			File parent = target.getAbsoluteFile().getParentFile();
			if (null != parent && !parent.exists()) {
				parent.mkdirs();
			}
			in = conn.getInputStream();
			out = new FileOutputStream(target, append);
			long current = existing;
			long lastReport = 0;
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				if (stale(gen)) {
					return;
				}
				out.write(buffer, 0, n);
				current += n;
				long now = SystemClock.uptimeMillis();
				if (now - lastReport >= LOADING_RATE_MS) {
					lastReport = now;
					postLoading(gen, total, current);
				}
			}
			out.close();
			out = null;
			postLoading(gen, total >= 0 ? total : current, current);

			File result = target;
			if (autoRename) {
				String disposition = conn.getHeaderField("Content-Disposition");
				Matcher m = null == disposition ? null : DISPOSITION_NAME.matcher(disposition);
				if (null != m && m.find()) {
					File renamed = new File(target.getAbsoluteFile().getParentFile(), new File(m.group(1)).getName());
					if (target.renameTo(renamed)) {
						result = renamed;
					}
				}
			}
			postSuccess(gen, new ResponseInfo<T>(code, (T) result));
		} catch (Exception e) {
			// A pause or cancel breaks the connection on purpose; that is no failure.
			if (!stale(gen)) {
				final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onFailure(error, error.getMessage());
					}
				});
			}
		} finally {
			try {
				if (null != out) {
					out.close();
				}
				if (null != in) {
					in.close();
				}
			} catch (Exception e) {
			}
			if (null != conn) {
				conn.disconnect();
			}
			connection = null;
		}
	}

	private void postLoading(final int gen, final long total, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!stale(gen)) {
					callback.onLoading(total, current, false);
				}
			}
		});
	}

	private void postSuccess(final int gen, final ResponseInfo<T> info) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!stale(gen)) {
					callback.onSuccess(info);
				}
			}
		});
	}
}
