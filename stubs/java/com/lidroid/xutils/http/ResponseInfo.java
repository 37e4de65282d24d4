// Stands in for xUtils 2 (com.lidroid.xutils) in this project: only the members the app calls.
package com.lidroid.xutils.http;

/**
 * Holds only result; xUtils' ResponseInfo also carries the status code and other response details.
 */
public class ResponseInfo<T> {
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
