/*
 * Integer codes a Handler receives for a request's outcome: success, error, timeout and HTTP
 * exception.
 */
package com.ixrinix;

/** Message codes of {@code NetworkUtils.request(..., Handler)}. */
public class MsgType {
    public static final int SUCCESS = 0;
    public static final int ERROE = 1;
    public static final int TIMEOUT = 2;
    public static final int HTTP_EXCEPTTION = 3;
}
