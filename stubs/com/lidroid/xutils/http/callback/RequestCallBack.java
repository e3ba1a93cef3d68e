// Stand-in for the xUtils library (not available here): only what this app calls.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Told of a request's progress on the main thread: onStart, then onLoading (total and current
 * bytes, at most once a second and once at the end), then onSuccess or onFailure, or onCancelled.
 */
public abstract class RequestCallBack<T> {

	/**
	 * xUtils' class also has a rate that sets the onLoading interval, which this stub lacks.
	 */
	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onCancelled() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
