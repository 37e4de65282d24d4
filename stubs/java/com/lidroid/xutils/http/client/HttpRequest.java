// Stands in for xUtils 2 (com.lidroid.xutils) in this project: only the members the app calls.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    /**
     * Only GET and POST; xUtils also lists PUT, DELETE, HEAD and other methods.
     */
    public enum HttpMethod { GET, POST }
}
