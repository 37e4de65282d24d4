// Stands in for xUtils 2 (com.lidroid.xutils) in this project: only the members the app calls.
package com.lidroid.xutils.exception;

/**
 * There is no getExceptionCode here: xUtils' HttpException carries the HTTP status as a code,
 * while this one keeps it only in the message text.
 */
public class HttpException extends Exception {
    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
