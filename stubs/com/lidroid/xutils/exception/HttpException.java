// Stand-in for the xUtils library (not available here): only what this app calls.
package com.lidroid.xutils.exception;

/** A failed request; the code is the HTTP status, or 0 when no response came. */
public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
