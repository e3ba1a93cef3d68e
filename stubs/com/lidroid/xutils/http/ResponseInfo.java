// Stand-in for the xUtils library (not available here): only what this app calls.
package com.lidroid.xutils.http;

/** The outcome of a finished request: the status code and the result (the downloaded file). */
public final class ResponseInfo<T> {

	public final int statusCode;
	public final T result;

	/**
	 * Takes only a code and a result; xUtils builds its ResponseInfo from the HttpResponse.
	 */
	public ResponseInfo(int statusCode, T result) {
		this.statusCode = statusCode;
		this.result = result;
	}
}
