// Stands in for xUtils 2 (com.lidroid.xutils) in this project: only the members the app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    // one shared background thread: requests run one after another, in the order they were sent
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    /**
     * In xUtils this call sets the size of the cache that holds GET responses.
     */
    public void configHttpCacheSize(int size) {
        // nothing is cached here
    }

    /** Sends the request off the main thread; the callback runs on the main thread. */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        EXECUTOR.execute(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                String query = params.queryString();
                String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
                HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
                conn.setRequestMethod(method.name());
                if (method == HttpRequest.HttpMethod.POST) {
                    params.writeBody(conn);
                }
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    String msg = conn.getResponseMessage();
                    main.post(() -> callBack.onFailure(new HttpException(code + " " + msg), msg));
                    return;
                }
                byte[] body;
                try (InputStream in = conn.getInputStream()) {
                    body = in.readAllBytes();
                }
                @SuppressWarnings("unchecked")
                T result = (T) new String(body, StandardCharsets.UTF_8);
                main.post(() -> callBack.onSuccess(new ResponseInfo<T>(result)));
            } catch (IOException e) {
                main.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
            }
        });
    }
}
